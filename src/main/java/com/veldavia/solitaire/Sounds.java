/*
 * Loads four game sound samples into one SoundPool when built and plays them on request at the
 * music stream's current volume. The constructor picks the pool setup by Android version, then
 * load keeps the sample IDs that each play method passes on. free releases the pool once sounds
 * are no longer needed.
 */
package com.veldavia.solitaire;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class Sounds {

    private SoundPool soundPool;
    private Context context;
    private int idCardSound;
    private int idDealSound;
    private int idWinSound;
    private int idLoseSound;

    /**
     * SoundPool.load returns an ID at once but decodes in the background, so a sample played right
     * after construction may not be heard yet.
     */
    private void load() {
        if (soundPool != null) {
            idCardSound = soundPool.load(context, R.raw.card_sound, 1);
            idDealSound = soundPool.load(context, R.raw.deal_2, 1);
            idWinSound = soundPool.load(context, R.raw.applause, 1);
            idLoseSound = soundPool.load(context, R.raw.game_over, 1);
        }
    }

    private void play(int id) {
        if (soundPool != null) {
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume is the music stream's share of its maximum, for example 7 of 15 gives about
            // 0.47 for both channels.
            float volume = currentVolume / maxVolume;
            // Priority 1, loop 0 plays once, and rate 1.0 is normal speed.
            soundPool.play(id, volume, volume, 1, 0 , 1.0f);
        }
    }

    @SuppressWarnings("deprecation")
    public Sounds(Context context) {
        this.context = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).build();
        }
        else {
            // Older versions use the deprecated constructor: at most 10 streams at once, on the
            // music stream.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        }
        load();
    }

    public void playCardSound(){
        play(idCardSound);
    }
    public void playDealSound(){
        play(idDealSound);
    }
    public void playWinSound(){
        play(idWinSound);
    }
    public void playLoseSound(){
        play(idLoseSound);
    }

    public void free() {
        if (soundPool != null) {
            soundPool.release();
        }
    }
}

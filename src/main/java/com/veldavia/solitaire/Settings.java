/*
 * Holds the player's options as public fields and moves them to and from the shared "settings"
 * preferences file. Game loads them at each new game, hands out copies through clone, and takes
 * edits back through set followed by saveSettings. Because of this, the fields listed in clone and
 * set have to match the keys in saveSettings and loadSettings.
 */
package com.veldavia.solitaire;

import android.content.Context;
import android.content.SharedPreferences;

import cards.DeckType;

public class Settings {

    /**
     * The same file name that Game and MainActivity use, so these keys share one file with the
     * saved position.
     */
    public final static String APP_PREFERENCES = "settings";

    public boolean sound = true;

    public DeckType deckType = DeckType.Cards36;

    public int wallpaper = 0;

    public int deckSkin = 0;
    public int cardBackSkin = 0;

    public boolean lowHitHigh = false;

    public boolean firstBeaten = true;

    public boolean onlyLast = false;

    public int level = 0;

    public void saveSettings()
    {

        // Needs MainActivity.currentActivity to be set, like loadSettings.
        SharedPreferences sharedPref = MainActivity.currentActivity.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean("sound", sound);
        // The deck type is stored as 0 for Cards36 and as 1 for any other type.
        editor.putInt("deckType", deckType == DeckType.Cards36 ? 0 : 1);
        editor.putInt("wallpaper", wallpaper);
        editor.putInt("deckSkin", deckSkin);
        editor.putInt("cardBackSkin", cardBackSkin);
        editor.putBoolean("lowHitHigh", lowHitHigh);
        editor.putBoolean("firstBeaten", firstBeaten);
        editor.putBoolean("onlyLast", onlyLast);
        editor.putInt("level", level);

        // apply commits the edit in memory and writes it to disk in the background without
        // reporting a result.
        editor.apply();
    }

    /**
     * Missing keys take the defaults given here; for example, with no "deckType" stored the value
     * is 0, which gives Cards36.
     */
    public void loadSettings()
    {
        SharedPreferences sharedPref = MainActivity.currentActivity.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        sound = sharedPref.getBoolean("sound", true);

        int cardsType = sharedPref.getInt("deckType", 0);
        // Any stored value other than 0 reads back as Cards52.
        deckType = cardsType == 0 ? DeckType.Cards36 : DeckType.Cards52;

        wallpaper = sharedPref.getInt("wallpaper", 0);
        deckSkin = sharedPref.getInt("deckSkin", 0);
        cardBackSkin = sharedPref.getInt("cardBackSkin", 0);

        lowHitHigh = sharedPref.getBoolean("lowHitHigh", true);
        firstBeaten = sharedPref.getBoolean("firstBeaten", true);
        onlyLast = sharedPref.getBoolean("onlyLast", false);
        level = sharedPref.getInt("level", 0);
    }

    /**
     * Builds a new object and copies each field into it, so changes to the copy do not reach this
     * instance.
     */
    @Override
    public Settings clone()
    {
        Settings settings = new Settings();

        settings.sound = sound;
        settings.deckType = deckType;
        settings.cardBackSkin = cardBackSkin;
        settings.deckSkin = deckSkin;
        settings.lowHitHigh = lowHitHigh;
        settings.wallpaper = wallpaper;
        settings.firstBeaten = firstBeaten;
        settings.onlyLast = onlyLast;
        settings.level = level;

        return settings;
    }

    /**
     * Overwrites every field from the given object; the argument must not be null.
     */
    public void set(Settings settings)
    {
        sound = settings.sound;
        deckType = settings.deckType;
        cardBackSkin = settings.cardBackSkin;
        deckSkin = settings.deckSkin;
        lowHitHigh = settings.lowHitHigh;
        wallpaper = settings.wallpaper;
        firstBeaten = settings.firstBeaten;
        onlyLast = settings.onlyLast;
        level = settings.level;
    }

}

/*
 * Checks that sounds follow game events and the "sound" preference: a restored game plays no deal
 * sound, a card move and a new deal each do, and with the preference off no sound player exists.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import org.junit.Test;

public class SoundsTest extends GameTestBase {

    @Test
    public void dealAndMovesPlayTheirSounds() {
        save("s9", "", "", "", "", "", "oh5", "oc6");
        launch();
        assertFalse(soundPool().wasResourcePlayed(R.raw.deal_2));
        tap(top(position().tableCards[0]));
        assertTrue(soundPool().wasResourcePlayed(R.raw.card_sound));
        menu(NEW_GAME);
        assertTrue(soundPool().wasResourcePlayed(R.raw.deal_2));
    }

    @Test
    public void soundOffCreatesNoSounds() {
        // commit() writes the preference synchronously, so it is in place before launch() reads
        // it.
        prefs().edit().putBoolean("sound", false).commit();
        launch();
        assertNull(table.getSounds());
        assertNull(field(activity.game, "sounds"));
    }
}

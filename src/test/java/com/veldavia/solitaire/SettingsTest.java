/*
 * Checks Settings storage: every field written by saveSettings comes back through loadSettings,
 * and keys that are missing load the defaults.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import cards.DeckType;

import org.junit.Test;

public class SettingsTest extends GameTestBase {

    @Test
    public void savedSettingsLoadBack() {
        launch();
        Settings saved = new Settings();
        saved.sound = false;
        saved.deckType = DeckType.Cards52;
        saved.wallpaper = 2;
        saved.deckSkin = 1;
        saved.cardBackSkin = 3;
        saved.lowHitHigh = true;
        saved.firstBeaten = false;
        saved.onlyLast = true;
        saved.level = 2;
        saved.saveSettings();
        // The deck type is stored as an int: Cards52 as 1, and a new Settings saves Cards36 as 0.
        assertEquals(1, prefs().getInt("deckType", -1));

        Settings loaded = new Settings();
        loaded.loadSettings();
        assertEquals(saved.sound, loaded.sound);
        assertEquals(saved.deckType, loaded.deckType);
        assertEquals(saved.wallpaper, loaded.wallpaper);
        assertEquals(saved.deckSkin, loaded.deckSkin);
        assertEquals(saved.cardBackSkin, loaded.cardBackSkin);
        assertEquals(saved.lowHitHigh, loaded.lowHitHigh);
        assertEquals(saved.firstBeaten, loaded.firstBeaten);
        assertEquals(saved.onlyLast, loaded.onlyLast);
        assertEquals(saved.level, loaded.level);

        new Settings().saveSettings();
        assertEquals(0, prefs().getInt("deckType", -1));
    }

    @Test
    public void missingKeysGiveTheLoadDefaults() {
        launch();
        // All keys are cleared, so every field must take its default.
        prefs().edit().clear().commit();
        // Fields start away from the defaults, so the asserts prove loadSettings overwrote each
        // one.
        Settings s = new Settings();
        s.sound = false;
        s.deckType = DeckType.Cards52;
        s.deckSkin = s.cardBackSkin = s.wallpaper = s.level = 4;
        s.onlyLast = true;
        s.firstBeaten = false;
        s.loadSettings();
        assertTrue(s.sound && s.lowHitHigh && s.firstBeaten && !s.onlyLast);
        assertEquals(DeckType.Cards36, s.deckType);
        assertEquals(0, s.deckSkin + s.cardBackSkin + s.wallpaper + s.level);
    }
}

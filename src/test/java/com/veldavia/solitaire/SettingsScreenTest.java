/*
 * Checks the sound checkbox in settings: it starts checked, and unchecking it saves false and
 * removes the table's sounds.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import android.widget.CheckBox;

import org.junit.Test;

public class SettingsScreenTest extends GameTestBase {

    @Test
    public void aChangeIsSavedAndApplied() {
        launch();
        assertNotNull(table.getSounds());
        menu(SETTINGS);
        assertTrue(activity.getFragmentManager().findFragmentByTag("settings").isVisible());
        CheckBox sound = activity.findViewById(R.id.sounds_setting);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(prefs().getBoolean("sound", true));
        // The table's sounds object is dropped rather than muted.
        assertNull(table.getSounds());
    }
}

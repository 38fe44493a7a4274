/*
 * Checks that a played move survives the activity being destroyed and launched again.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import org.junit.Test;

public class SaveAndResumeTest extends GameTestBase {

    @Test
    public void aMoveIsSavedAndANewActivityShowsIt() {
        save("s9", "", "", "", "", "", "oh5", "oc6");
        launch();
        tap(top(position().tableCards[0]));
        String played = piles();
        // Full teardown, so the second launch must rebuild everything from the preferences.
        controller.pause().stop().destroy();

        launch();
        assertEquals(played, piles());
        assertEquals("oc6~oh5", prefs().getString("tableCards1", ""));
    }
}

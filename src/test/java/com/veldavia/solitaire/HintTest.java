/*
 * Checks that Hint plays the last listed move: oh5 goes onto oc6 in column 1, not the NewCard
 * draw.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import org.junit.Test;

public class HintTest extends GameTestBase {

    @Test
    public void hintPlaysTheLastListedMove() {
        save("s9", "", "", "", "", "", "oh5", "oc6");
        launch();
        menu(HINT);
        assertEquals("oc6~oh5", prefs().getString("tableCards1", ""));
        assertEquals("s9", prefs().getString("cards", ""));
    }
}

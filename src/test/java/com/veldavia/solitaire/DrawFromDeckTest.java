/*
 * Checks tapping the deck. With deck s5~h3, the first tap opens h3, the second opens s5, and
 * tapping the empty deck slot turns the opened pile back; undo reverses that.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import org.junit.Test;

public class DrawFromDeckTest extends GameTestBase {

    @Test
    public void deckTapsDrawThenRecycle() {
        save("s5~h3", "", "", "", "", "", "oc9");
        launch();
        tap(top(position().deck));
        assertEquals("s5|oh3|", piles().substring(0, 7));
        tap(top(position().deck));
        assertEquals("|oh3~os5|", piles().substring(0, 9));
        // The empty saved deck shows each draw is written to the preferences.
        assertEquals("", prefs().getString("cards", ""));

        // Slot 0 of row 0 is the deck's place, tapped here while it's empty.
        tapSlot(0, 0);
        assertEquals("s5|oh3|", piles().substring(0, 7));
        menu(UNDO);
        assertEquals("|oh3~os5|", piles().substring(0, 9));
    }
}

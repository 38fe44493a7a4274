/*
 * Moves cards with two taps: the first tap holds a card and the second picks where it goes,
 * checked through the stored piles.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import org.junit.Test;

public class TwoTapMoveTest extends GameTestBase {

    @Test
    public void aHeldCardGoesWhereTheSecondTapPoints() {
        save("s9", "oh1", "oh13", "", "", "", "oc2", "os2", "s7~od12~oc11");
        launch();
        tap(top(position().openedCards));
        // The first tap alone changes nothing stored; the card is only held.
        assertEquals("oh1", prefs().getString("openedCards", ""));
        tap(top(position().baseCards[0]));
        assertEquals("oh13~oh1", prefs().getString("baseCards0", ""));
        assertEquals("", prefs().getString("openedCards", ""));

        // Holding the second card of a pile takes the cards above it along, and the card left
        // behind must end opened.
        tap(position().tableCards[2].getCards().get(1));
        tapSlot(5, 1);
        assertEquals("s7", prefs().getString("tableCards2", ""));
        assertEquals("od12~oc11", prefs().getString("tableCards5", ""));
        assertTrue(top(position().tableCards[2]).opened);
    }
}

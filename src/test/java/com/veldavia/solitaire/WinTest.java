/*
 * Completes the last base with a two-tap move and checks the win: a toast, applause, and the table
 * set to mode None.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import cards.CardsTableMode;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WinTest extends GameTestBase {

    @Test
    public void theLastCardToABaseWins() {
        save("", "", "oh13~oh1~oh2~oh3~oh4~oh5~oh6~oh7~oh8~oh9~oh10~oh11", "", "", "", "oh12");
        launch();
        tap(top(position().tableCards[0]));
        tap(top(position().baseCards[0]));
        assertEquals("You win", ShadowToast.getTextOfLatestToast());
        assertTrue(soundPool().wasResourcePlayed(R.raw.applause));
        assertEquals(CardsTableMode.None, table.getMode());
        String won = piles();
        // Once the mode is None, a further two-tap move attempt must leave every pile as it was.
        tap(top(position().baseCards[0]));
        tapSlot(2, 1);
        assertEquals(won, piles());
    }
}

/*
 * Checks one-tap play: a card with a single move makes it, and a king with several takes the
 * first.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import cards.Card;

import org.junit.Test;

public class OneTapMoveTest extends GameTestBase {

    @Test
    public void aCardWithOneMoveMovesOnItsTap() {
        save("s9", "", "", "", "", "", "oh5", "oc6");
        launch();
        Card five = top(position().tableCards[0]);
        tap(five);
        assertEquals("", prefs().getString("tableCards0", ""));
        assertEquals("oc6~oh5", prefs().getString("tableCards1", ""));
        // The moved five lines up with column 1 after settling.
        assertEquals(top(position().tableCards[1]).getX(), five.getX());
    }

    @Test
    public void aKingTakesItsFirstMoveOfSeveral() {
        // The hearts king can go to any of four empty bases; the tap picks base 0.
        save("s9", "", "", "", "", "", "oh13");
        launch();
        tap(top(position().tableCards[0]));
        assertEquals("oh13", prefs().getString("baseCards0", ""));
    }
}

/*
 * Checks that undo after one tap move restores the pile snapshot from piles() and puts the moved
 * card back at its earlier screen coordinates.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import cards.Card;

import org.junit.Test;

public class UndoTest extends GameTestBase {

    @Test
    public void undoTakesBackTheLastMove() {
        save("s9", "", "", "", "", "", "oh5", "oc6");
        launch();
        String before = piles();
        Card five = top(position().tableCards[0]);
        int x = five.getX(), y = five.getY();
        tap(five);
        assertNotEquals(before, piles());
        menu(UNDO);
        assertEquals(before, piles());
        assertEquals(x, five.getX());
        assertEquals(y, five.getY());
    }
}

/*
 * Checks that New Game deals 1..7 cards into the columns and saves the new deck at once. A second
 * deal saves a different deck.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import org.junit.Test;

public class NewGameTest extends GameTestBase {

    @Test
    public void newGameDealsAFreshShuffledGame() {
        save("s9", "", "", "", "", "", "oh5", "oc6");
        launch();
        menu(NEW_GAME);
        assertEquals(24, position().deck.count());
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, position().tableCards[i].count());
        }
        String first = prefs().getString("cards", "");
        assertEquals(first, cards.Utils.getCardsAsString(position().deck));
        menu(NEW_GAME);
        // Two shuffles landing in the same order is possible, but the chance is negligible.
        assertNotEquals(first, prefs().getString("cards", ""));
    }
}

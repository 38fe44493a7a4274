/*
 * Checks that selecting the lone card of column 0 raises it by a quarter of its height, and that
 * selecting it again drops it and clears the selection.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import cards.Card;

import org.junit.Test;

public class CardSelectionTest extends GameTestBase {

    @Test
    public void aSelectedCardRisesAndDropsWhenSelectedAgain() {
        save("s9", "", "", "", "", "", "oc9");
        launch();
        Card card = top(position().tableCards[0]);
        int h = card.getHeight();
        table.selectCard(card);
        settle();
        assertTrue(table.getSelectedCards().contains(card));
        // The resting top is h·2 + h/2, and selected it is h·2 + h/4; with h = 100 that is 250 and
        // 225.
        assertEquals(h * 2 + h / 4, card.getY());

        table.selectCard(card);
        settle();
        assertTrue(table.getSelectedCards().isEmpty());
        assertEquals(h * 2 + h / 2, card.getY());

        table.selectCard(card);
        settle();
        table.clearSelectedCards();
        assertTrue(table.getSelectedCards().isEmpty());
    }
}

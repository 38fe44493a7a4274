/*
 * Checks that launch shows the action bar, the main fragment and the table, plays the deal sound
 * and keeps the screen on. The first game is saved as 24 deck cards and columns of 1..7 cards with
 * only the top face up.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import android.view.WindowManager;

import cards.Cards;
import cards.Utils;

import org.junit.Test;

public class LaunchTest extends GameTestBase {

    @Test
    public void launchShowsTheTableAndDealsASavedGame() {
        launch();
        assertTrue(activity.getActionBar().isShowing());
        assertNotNull(activity.getFragmentManager().findFragmentByTag("main"));
        assertTrue(table.isShown());
        assertTrue(soundPool().wasResourcePlayed(R.raw.deal_2));
        // Screen-on is a window flag, so the bit is tested directly.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        assertEquals(24, Utils.getCardsFromString(prefs().getString("cards", "")).count());
        for (int i = 0; i < 7; i++) {
            Cards column = Utils.getCardsFromString(prefs().getString("tableCards" + i, ""));
            assertEquals(i + 1, column.count());
            for (int j = 0; j <= i; j++) {
                assertEquals(j == i, column.getCards().get(j).opened);
            }
            // the shown column is the saved one, its cards fanned down the table
            assertEquals(Utils.getCardsAsString(column), Utils.getCardsAsString(position().tableCards[i]));
            // A one-card column has nothing to fan, so it is skipped.
            if (i > 0) assertTrue(top(position().tableCards[i]).getY() > position().tableCards[i].getCards().get(0).getY());
        }
    }
}

/*
 * Checks that OK in the new-game dialog deals a fresh game over a saved one.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NewGameDialogTest extends GameTestBase {

    @Test
    public void okDealsANewGame() throws Exception {
        save("s9", "", "", "", "", "", "oh5", "oc6");
        launch();
        // showNewGameDialog is private and called by reflection.
        Method show = MainActivity.class.getDeclaredMethod("showNewGameDialog");
        show.setAccessible(true);
        show.invoke(activity);
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The save had one deck card; 24 in the deck and 7 in the last column show a fresh deal.
        assertEquals(24, position().deck.count());
        assertEquals(7, position().tableCards[6].count());
    }
}

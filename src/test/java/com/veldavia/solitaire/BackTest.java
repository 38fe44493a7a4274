/*
 * Checks that back first closes the settings fragment and then finishes the activity. After
 * destroy, the deck skin bitmap is recycled.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import cards.Card;

import org.junit.Test;

public class BackTest extends GameTestBase {

    /**
     * A key press needs both the down and the up event; settle then lets the fragment transaction
     * run.
     */
    void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    @Test
    public void backClosesSettingsThenFinishes() {
        launch();
        menu(SETTINGS);
        back();
        assertNull(activity.getFragmentManager().findFragmentByTag("settings"));
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
        // Drives the rest of the lifecycle so teardown runs.
        controller.pause().stop().destroy();
        assertTrue(Card.deckSkin.isRecycled());
    }
}

/*
 * Counts log lines tagged InterstitialAd. Launch shows one, finishing the game shows another, the
 * next New Game skips, and the one after shows again.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class InterstitialTest extends GameTestBase {

    static int shown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void theCounterSkipsOneCallAfterAGameOver() {
        // Base 0 holds hearts 13 and 1..10, and oh11 is the only other card left, so one tap ends
        // the game.
        save("", "", "oh13~oh1~oh2~oh3~oh4~oh5~oh6~oh7~oh8~oh9~oh10", "", "", "", "oh11");
        launch();
        assertEquals(1, shown());
        tap(top(position().tableCards[0]));
        assertEquals(2, shown());
        menu(NEW_GAME);
        assertEquals(2, shown());
        menu(NEW_GAME);
        assertEquals(3, shown());
    }
}

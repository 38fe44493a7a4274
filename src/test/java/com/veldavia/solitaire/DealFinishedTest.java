/*
 * Checks that the deal-finished listener fires once per deal, only after the animated deal ends.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class DealFinishedTest extends GameTestBase {

    @Test
    public void theListenerHearsOnceThatTheDealEnded() throws Exception {
        launch();
        int[] dealt = {0};
        table.setOnCardsDealedListener(() -> dealt[0]++);
        shadowOf(activity).clickMenuItem(NEW_GAME);
        // The deal is animated, so nothing is heard right after the menu click.
        assertEquals(0, dealt[0]);
        for (int i = 0; i < 40 && dealt[0] == 0; i++) {
            settle();
        }
        // Waiting 1.2 s more catches any second call before checking the count is exactly 1.
        Thread.sleep(1200);
        settle();
        assertEquals(1, dealt[0]);
    }
}

package com.veldavia.solitaire;

import static org.junit.Assert.*;

import org.junit.Test;

public class DealFinishedTest extends GameTestBase {

    @Test
    public void theListenerHearsOnceThatTheDealEnded() throws Exception {
        launch();
        int[] dealt = {0};
        table.setOnCardsDealedListener(() -> dealt[0]++);
        menu(NEW_GAME);
        assertEquals(0, dealt[0]);
        for (int i = 0; i < 25; i++) {
            Thread.sleep(100);
            settle();
        }
        assertEquals(1, dealt[0]);
    }
}

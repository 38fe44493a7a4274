/*
 * Checks that animation calls chained on a card run one after another, each firing its callback,
 * and that Utils.delay calls back on the main looper.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import android.os.Looper;

import cards.Card;
import cards.Utils;

import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class CardAnimationTest extends GameTestBase {

    @Test
    public void queuedAnimationsRunInOrder() {
        save("s9", "", "", "", "", "", "oc9");
        launch();
        Card card = top(position().tableCards[0]);
        // A Vector is synchronized, so callbacks can add to it from any thread.
        List<String> heard = new Vector<>();
        // Move then open are queued; the callbacks must arrive in that order.
        card.move(table, 5, 7, () -> heard.add("move")).open(table, () -> heard.add("open"));
        settle();
        assertEquals(List.of("move", "open"), heard);
        assertFalse(card.opened);
        assertEquals(5, card.getX());
        card.rotate(table, 90, () -> heard.add("rotate")).move(table, 9, 7, null);
        settle();
        assertEquals(90, card.getAngle());
        // A −90 rotation after 90 reads back as 270, not 0.
        card.rotate(table, -90, null);
        settle();
        assertEquals(270, card.getAngle());

        Utils.delay(activity, () -> heard.add(Looper.myLooper() == Looper.getMainLooper() ? "main" : "other"));
        // Settles up to 40 times until the fourth entry arrives after move, open and rotate.
        for (int i = 0; i < 40 && heard.size() < 4; i++) {
            settle();
        }
        assertEquals("main", heard.get(3));
    }
}

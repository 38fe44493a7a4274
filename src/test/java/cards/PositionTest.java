/*
 * Checks that Position applies and takes back moves pile by pile, recycles the opened pile, deals,
 * spots a finished game and restores a save. Each step is compared as one "|"-joined string of
 * deck, opened, the 4 bases and the 7 columns.
 */
package cards;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PositionTest {

    /**
     * The order matches what GeneratorTest.position takes, so a snapshot can be read against the
     * setup.
     */
    static String piles(Position p) {
        StringBuilder s = new StringBuilder(Utils.getCardsAsString(p.deck) + "|" + Utils.getCardsAsString(p.openedCards));
        for (Cards c : p.baseCards) s.append('|').append(Utils.getCardsAsString(c));
        for (Cards c : p.tableCards) s.append('|').append(Utils.getCardsAsString(c));
        return s.toString();
    }

    /**
     * Only FromTableToTable needs a card, to mark where the moved run starts; the other moves pass
     * null and use from and to.
     */
    static Move move(MoveType type, Card card, int from, int to) {
        Move m = new Move();
        m.moveType = type;
        m.card = card;
        m.from = from;
        m.to = to;
        return m;
    }

    @Test
    public void eachMoveAndItsUndoRestoreEveryPile() {
        // Moves are built by hand and applied in order. oh13 goes to base 0; oc12 to column 2;
        // oc13 from base 1 onto column 2; oc12~od11 from column 1 to column 3; od2 from column 0
        // to base 0; s9 from deck to opened.
        Position p = GeneratorTest.position("s9", "oc12~oh13", "", "oc13", "", "", "od2", "oh13~oc12~od11", "", "", "", "", "");
        String[] after = {
                "s9|oc12|oh13|oc13|||od2|oh13~oc12~od11|||||",
                "s9||oh13|oc13|||od2|oh13~oc12~od11|oc12||||",
                "s9||oh13||||od2|oh13~oc12~od11|oc12~oc13||||",
                "s9||oh13||||od2|oh13|oc12~oc13|oc12~od11|||",
                "s9||oh13~od2|||||oh13|oc12~oc13|oc12~od11|||",
                "|s9|oh13~od2|||||oh13|oc12~oc13|oc12~od11|||"};
        Move[] moves = {
                move(MoveType.FromCardsToBase, null, 0, 0),
                move(MoveType.FromCardsToTable, null, 0, 2),
                move(MoveType.FromBaseToTable, null, 1, 2),
                move(MoveType.FromTableToTable, p.tableCards[1].getCards().get(1), 1, 3),
                move(MoveType.FromTableToBase, null, 0, 0),
                move(MoveType.NewCard, null, 0, 0)};
        String start = piles(p);
        for (int i = 0; i < moves.length; i++) {
            p.makeMove(moves[i]);
            assertEquals(after[i], piles(p));
        }
        // Undoing in reverse must give each earlier snapshot back, ending at the start, after
        // which no move is left to undo.
        for (int i = moves.length - 1; i >= 0; i--) {
            p.unmakeMove();
            assertEquals(i == 0 ? start : after[i - 1], piles(p));
        }
        assertNull(p.getLastMove());
    }

    @Test
    public void newCardOnAnEmptyDeckTurnsTheOpenedPileBack() {
        Position p = GeneratorTest.position("", "oh1~oh2~oh3");
        p.makeMove(move(MoveType.NewCard, null, 0, 0));
        // With an empty deck, oh1~oh2~oh3 turns back as deck oh3~oh2, and oh1 lands on the opened
        // pile; undo restores the original split.
        assertEquals("oh3~oh2|oh1|", piles(p).substring(0, 12));
        p.unmakeMove();
        assertEquals("|oh1~oh2~oh3|", piles(p).substring(0, 13));
    }

    @Test
    public void dealLaysOneToSevenCardsWithTheTopFaceUp() {
        Position p = new Position(DeckType.Cards52);
        // 1 + 2 + … + 7 = 28 cards go to the columns, leaving 52 − 28 = 24 in the deck.
        p.deal();
        assertEquals(24, p.deck.count());
        for (int i = 0; i < 7; i++) {
            assertEquals(i + 1, p.tableCards[i].count());
            for (int j = 0; j <= i; j++) {
                assertEquals(j == i, p.tableCards[i].getCards().get(j).opened);
            }
        }
    }

    @Test
    public void theGameIsOverWhenAllButTheBasesIsEmpty() {
        // Cards left only in the bases end the game; one card in the deck, the opened pile or the
        // last column keeps it going.
        assertTrue(GeneratorTest.position("", "", "oh13", "oc13").isGameOver());
        assertFalse(GeneratorTest.position("s9", "").isGameOver());
        assertFalse(GeneratorTest.position("", "os9").isGameOver());
        assertFalse(GeneratorTest.position("", "", "", "", "", "", "", "", "", "", "", "", "os9").isGameOver());
    }

    @Test
    public void resumeOfAnEmptyOrFinishedSaveDealsAnew() {
        // With nothing saved, resume deals a fresh 24-card deck and leaves resumed false.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
        Position p = new Position(DeckType.Cards52);
        p.resume(prefs);
        assertEquals(24, p.deck.count());
        assertFalse(p.resumed);

        // A saved game that is already over is also replaced by a new deal.
        GeneratorTest.position("", "", "oh13").save(prefs);
        p.resume(prefs);
        assertEquals(24, p.deck.count());
        assertFalse(p.resumed);

        // A save in progress comes back pile for pile, and resumed becomes true.
        Position saved = GeneratorTest.position("s9", "oh2", "oh13~oh1", "", "", "", "c5~od4");
        saved.save(prefs);
        p.resume(prefs);
        assertEquals(piles(saved), piles(p));
        assertTrue(p.resumed);
    }
}

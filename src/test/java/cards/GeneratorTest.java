/*
 * Checks the moves Generator lists for hand-built positions. The positions are built from the
 * saved text form, and each move is flattened to "Type Sv from>to" so the whole list, in order, is
 * compared at once.
 */
package cards;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GeneratorTest {

    /** A position from saved piles: deck, opened, then the 4 bases and the 7 columns. */
    static Position position(String deck, String opened, String... piles) {
        Position p = new Position(DeckType.Cards52);
        p.deck = Utils.getCardsFromString(deck);
        p.openedCards = Utils.getCardsFromString(opened);
        // Always fills all 11 piles; piles not passed in stay empty.
        for (int i = 0; i < 11; i++) {
            Cards pile = Utils.getCardsFromString(i < piles.length ? piles[i] : "");
            if (i < 4) p.baseCards[i] = pile; else p.tableCards[i - 4] = pile;
        }
        return p;
    }

    static List<String> moves(Position p) {
        List<String> result = new ArrayList<>();
        for (Move m : new Generator().generate(p)) {
            // NewCard has no card, so it prints as the type alone; other moves print the suit's
            // first letter, value, and source and target indices.
            result.add(m.moveType + (m.card == null ? "" : " " + m.card.suit.name().charAt(0) + m.card.value + " " + m.from + ">" + m.to));
        }
        return result;
    }

    @Test
    public void basesTakeAKingThenTheSameSuitOneHigherWrapping() {
        // Base 0 holds a hearts king, so H1 follows it; base 1 ends in D1, so D2 follows; the lone
        // S13 goes to empty base 2, or onto column 0's red ace, since 13 counts as one lower than
        // 1.
        Position p = position("", "", "oh13", "od13~od1", "", "oc5", "oh1", "od2", "os13", "oc7", "os6");
        assertEquals(List.of(
                "FromTableToBase H1 0>0",
                "FromTableToBase D2 1>1",
                "FromTableToTable S13 2>0",
                "FromTableToBase S13 2>2"), moves(p));
    }

    @Test
    public void columnsTakeATwelveWhenEmptyOrTheOtherColourOneLower() {
        // Opened D12 fits on column 0's black king and on the empty columns 4..6, as does base 0's
        // C12. Column 0's C13 can cover either red ace, or go to base 0 (after C12) or to any
        // empty base. Column 2's C13, with its ace, can move onto column 3.
        Position p = position("", "oh5~od12", "oc12", "", "", "", "oc13", "oh13", "s4~oc13~oh1", "oh1");
        assertEquals(List.of(
                "NewCard",
                "FromCardsToTable D12 0>0", "FromCardsToTable D12 0>4", "FromCardsToTable D12 0>5", "FromCardsToTable D12 0>6",
                "FromBaseToTable C12 0>1", "FromBaseToTable C12 0>4", "FromBaseToTable C12 0>5", "FromBaseToTable C12 0>6",
                "FromTableToTable C13 0>2", "FromTableToTable C13 0>3",
                "FromTableToBase C13 0>0", "FromTableToBase C13 0>1", "FromTableToBase C13 0>2", "FromTableToBase C13 0>3",
                "FromTableToBase H13 1>1", "FromTableToBase H13 1>2", "FromTableToBase H13 1>3",
                "FromTableToTable C13 2>3"), moves(p));
    }
}

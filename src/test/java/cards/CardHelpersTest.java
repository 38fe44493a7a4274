/*
 * Checks the pile helpers of Cards and Utils. These are filling and shuffling a deck, cutting a
 * run off a pile and appending it elsewhere, finding the lowest card, filtering moves, and the
 * "~"-joined text form the game saves.
 */
package cards;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CardHelpersTest {

    /**
     * In the text form a leading "o" marks an opened card, then comes the suit letter and the
     * value, so "oh12" is the opened queen-value 12 of hearts.
     */
    static Cards cards(String s) {
        return Utils.getCardsFromString(s);
    }

    @Test
    public void fillMakes36Or52CardsAndMixingKeepsThem() {
        Cards deck = new Cards();
        deck.fill(DeckType.Cards36);
        assertEquals(36, deck.count());
        // A 36-card deck starts each suit at 5, as the first card h5 and the lowest spade show,
        // giving 4 suits of values 5 through 13.
        assertEquals("h5", Utils.getCardsAsString(deck).substring(0, 2));
        assertEquals(5, deck.getMinCard(Suit.Spades).value);
        deck.fill(DeckType.Cards52);
        assertEquals(52, deck.count());
        String sorted = Utils.getCardsAsString(deck);
        // Unshuffled, the 52-card deck runs hearts 1..13 first and ends with spades 12 and 13.
        assertTrue(sorted.startsWith("h1~h2~") && sorted.endsWith("~s12~s13"));

        deck.mixCards();
        String mixed = Utils.getCardsAsString(deck);
        assertNotEquals(sorted, mixed);
        // Sorting both token lists shows the shuffle is a permutation: the same 52 cards, only
        // reordered.
        List<String> a = new ArrayList<>(List.of(sorted.split("~"))), b = new ArrayList<>(List.of(mixed.split("~")));
        a.sort(null);
        b.sort(null);
        assertEquals(a, b);
    }

    @Test
    public void getCardsTakesTheCardAndAllAboveIt() {
        Cards pile = cards("h1~h2~h3~h4");
        Card h3 = pile.getCards().get(2);
        // A card that isn't in the pile gives an empty list and takes nothing, so the count stays
        // 4.
        assertTrue(pile.getCards(new Card()).isEmpty());
        assertEquals(4, pile.count());
        // Taking h2 removes it and everything above it (h2, h3, h4) in order, leaving only h1.
        List<Card> taken = pile.getCards(pile.getCards().get(1));
        assertEquals(List.of(2, 3, 4), List.of(taken.get(0).value, taken.get(1).value, taken.get(2).value));
        assertEquals("h1", Utils.getCardsAsString(pile));

        Cards other = cards("s9");
        other.addCards(taken);
        // addCards empties the list it is given, and assertSame shows the same Card objects land
        // in the new pile.
        assertTrue(taken.isEmpty());
        assertEquals("s9~h2~h3~h4", Utils.getCardsAsString(other));
        assertSame(h3, other.getCards().get(2));
    }

    @Test
    public void minCards() {
        Cards pile = cards("h9~s4~h3~c2~h3");
        // Of the two h3 cards, the one at index 2 is returned, the first of equal lows; a null
        // suit means any suit, giving c2, and an absent suit gives null.
        assertSame(pile.getCards().get(2), pile.getMinCard(Suit.Hearts));
        assertSame(pile.getCards().get(3), pile.getMinCard(null));
        assertNull(pile.getMinCard(Suit.Diamonds));

        List<Card> list = cards("h2~s9~c5").getCards();
        // Unlike Cards.getMinCard, the Hearts argument doesn't limit the result to hearts: from
        // h2, s9, c5 it returns c5, yet from h2, h1 it returns h1.
        assertSame(list.get(2), Utils.getMinCard(list, Suit.Hearts));
        list = cards("h2~h1").getCards();
        assertSame(list.get(1), Utils.getMinCard(list, Suit.Hearts));
        assertNull(Utils.getMinCard(new ArrayList<>(), Suit.Hearts));

        // Only the value is compared, so 1 matches h1 whatever its suit.
        assertTrue(Utils.isValueInCards(list, 1));
        assertFalse(Utils.isValueInCards(list, 3));
    }

    @Test
    public void movesAreFoundByCardAndByType() {
        // With s9 left in the deck and the opened king on top, the list starts with NewCard and
        // then offers the king to the bases.
        Position p = GeneratorTest.position("s9", "oh13");
        List<Move> moves = new Generator().generate(p);
        Card king = p.openedCards.getCards().get(0);
        assertEquals(MoveType.NewCard, moves.get(0).moveType);
        assertSame(moves.get(1), Utils.getMoveByType(moves, MoveType.FromCardsToBase));
        assertNull(Utils.getMoveByType(moves, MoveType.FromTableToTable));
        // The opened king has four moves, one for each empty base.
        assertEquals(4, Utils.getMovesByCard(moves, king).size());
        // A separately parsed card with the same suit and value finds nothing, so moves are
        // matched by object identity.
        assertTrue(Utils.getMovesByCard(moves, cards("oh13").getCards().get(0)).isEmpty());
        assertTrue(Utils.getMovesByCard(moves, null).isEmpty());
    }

    @Test
    public void cardStringsRoundTrip() {
        String s = "oh12~s1~od10~oc3";
        Cards pile = cards(s);
        Card first = pile.getCards().get(0);
        assertTrue(first.opened);
        assertEquals(Suit.Hearts, first.suit);
        assertEquals(12, first.value);
        assertFalse(pile.getCards().get(1).opened);
        assertEquals(Suit.Spades, pile.getCards().get(1).suit);
        assertEquals(s, Utils.getCardsAsString(pile));
        // An empty string parses to an empty pile, and an empty pile prints as an empty string.
        assertEquals(0, cards("").count());
        assertEquals("", Utils.getCardsAsString(new Cards()));
    }
}

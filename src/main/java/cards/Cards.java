package cards;

import java.util.ArrayList;
import java.util.List;

/*
 * Набор карт
 */
public class Cards implements ICards {
    /**
     * The list in use; getCards and setCards share it with the caller rather than copying it.
     */
    private List<Card> cards = new ArrayList<>();

    /*
     * Заполнить колоду картами
     */
    public void fill(DeckType deckType) {
        int i, j, first;
        Suit suit;
        Card card;

        // Clear first so refilling replaces the set instead of adding a second deck to it.
        clearCards();

        // Cards52 gives values 1..13 per suit (4 × 13 = 52); any other type gives 5..13 (4 × 9 =
        // 36).
        if(deckType == DeckType.Cards52)
            first = 1;
        else
            first = 5;

        for (i = 0; i < 4; i++) {
            // The suits are always added in the order Hearts, Diamonds, Clubs, Spades; the default
            // branch never runs because i stays in 0..3.
            switch (i) {
                case 0: suit = Suit.Hearts; break;
                case 1: suit = Suit.Diamonds; break;
                case 2: suit = Suit.Clubs; break;
                case 3: suit = Suit.Spades; break;
                default: suit = Suit.Hearts; break;
            }
            for (j = first; j <= 13; j++) {
                card = new Card();
                card.value = j;
                card.suit = suit;
                cards.add(card);
            }
        }
    }

    /*
     * Перемешать колоду
     */
    public void mixCards() {
        Card card;
        int i, count, x, y;
        double r1, r2;

        count = cards.size();
        // The guard matters because with no cards get(0) would throw.
        if (count > 0)
        {
            // Makes 1000 swaps of random pairs. Math.random() is below 1.0, so x and y stay in
            // 0..count-1; when x equals y that step leaves the order unchanged.
            for (i = 0; i < 1000; i++)
            {
                r1 = Math.random();
                x = (int) (r1 * count);
                r2 = Math.random();
                y = (int) (r2 * count);
                card = cards.get(x);
                cards.set(x, cards.get(y));
                cards.set(y, card);
            }
        }
    }

    /*
     * This method will return the collections of card
     */
    public List<Card> getCards() {
        return cards;
    }

    /*
     * This method will set a list of card to a card
     */
    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    /*
     * This method will add a card to a collection
     */
    public void addCard(Card card) {
        cards.add(card);
    }

    /*
     * This method will add a card to a specific index in a collection
     */
    public void addCard(int index, Card card) {
        cards.add(index, card);
    }

    /*
     * This method will remove a card
     */
    public void removeCard(Card card) {
        cards.remove(card);
    }

    /*
     * This method will remove the card at a specified index and return it
     */
    public Card removeCard(int index) {
        return cards.remove(index);
    }

    /*
     * Удаление всех карт из коллекции
     */
    public void clearCards() {
        cards.clear();
    }

    /*
     * This method will return the count of card
     * in a collection
     */
    public int count() {
        return cards.size();
    }

    /*
     * Get last card
     */
    public Card getLast() {
        // Removes and returns the top card. The set must not be empty, or remove(-1) throws.
        return cards.remove(cards.size() - 1);
    }

    /*
     * Получить минимальную карту
     */
    public Card getMinCard(Suit suit) {
        int i, count, min;
        Card resultCard;
        Card currentCard;

        resultCard = null;
        count = cards.size();
        // A min of 0 means no match yet, since fill never makes a value below 1. A null suit
        // matches every suit, ties keep the earliest card, and no match returns null.
        min = 0;
        for (i = 0; i < count; i++) {
            currentCard = cards.get(i);
            if ((currentCard.suit == suit) || (suit == null))
                if (currentCard.value < min || min == 0) {
                    min = currentCard.value;
                    resultCard = currentCard;
                }
        }
        return resultCard;
    }

    /*
     * Извлечь переданную карту и все карты после неё
     */
    public List<Card> getCards(Card card) {
        int i, cursorPosition, count;
        boolean cardFind;
        List<Card> result;

        result = new ArrayList<>();
        count = cards.size();
        cardFind = false;
        cursorPosition = 0;
        // Cards are matched by identity. Each removal shifts the rest left, so every later card is
        // taken from cursorPosition. With 5 cards and the match at index 2, indexes 2, 3 and 4 are
        // taken in order. With no match the result is empty and the set is unchanged.
        for (i = 0; i < count; i++) {
            if (cardFind) {
                result.add(cards.remove(cursorPosition));
            } else {
                if (cards.get(i) == card) {
                    result.add(cards.remove(i));
                    cardFind = true;
                    cursorPosition = i;
                }
            }
        }
        return result;
    }

    /*
     * Добавить группу карт
     */
    public void addCards(List<Card> newCards) {
        Card card;

        // This empties the caller's list and keeps its order.
        while (newCards.size() > 0) {
            card = newCards.remove(0);
            cards.add(card);
        }
    }
}

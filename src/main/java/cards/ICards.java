package cards;

import java.util.List;

/**
 * This interface is used to store a list of cards.
 */
public interface ICards
{
    /**
     * Position moves cards between piles through these operations.
     */
    void addCard(Card card);
    void addCard(int index, Card card);
    Card removeCard(int index);
    void removeCard(Card card);
    int count();
    void clearCards();
    List<Card> getCards();
    void setCards(List<Card> cards);
}

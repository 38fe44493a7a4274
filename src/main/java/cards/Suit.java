package cards;

/**
 * Диапазон мастей в колоде.
 */
public enum Suit
{
    /**
     * Utils.isDifferentColor treats Hearts and Diamonds as red, and Clubs and Spades as black.
     */
    Hearts,
    Diamonds,
    Clubs,
    Spades
}

package cards;

/**
 * This enumeration contains all possible moves in game.
 */
public enum MoveType
{
    /**
     * NewCard draws from the deck, or recycles the opened cards when the deck is empty.
     */
    NewCard,
    FromCardsToTable,
    FromCardsToBase,
    FromTableToBase,
    FromBaseToTable,
    FromTableToTable
}

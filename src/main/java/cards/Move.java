package cards;

/**
 * This class describes one move in game.
 */
public class Move
{
    public MoveType moveType;
    public Card card;
    /**
     * from is set only for moves that start from a base or a column. For NewCard, both from and to
     * stay 0.
     */
    public int from;
    public int to;
    /**
     * Set by Position.makeMove on a NewCard that turned the opened cards back into the deck, so
     * its undo turns them back again.
     */
    public boolean recycled;
}

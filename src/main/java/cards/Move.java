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
}

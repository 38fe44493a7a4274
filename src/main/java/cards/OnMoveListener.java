package cards;

/**
 * This listener is fired when move performed in game.
 */
public interface OnMoveListener
{
    void onMove();
    void onMove(Move move);
}

package cards;

/**
 * This listener is fired when game is over and there is no more moves to do.
 */
public interface OnGameOverListener
{
    void onGameOver(GameResult result);
}

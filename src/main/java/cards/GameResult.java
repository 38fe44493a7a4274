package cards;

/**
 * В этом перечислении содержатся возможные результаты игры.
 */
public enum GameResult
{
    /**
     * None is a separate value, distinct from a win, a loss or a draw.
     */
    YouWin,
    YouLose,
    Draw,
    None
}

package cards;

/*
 * Режим работы поля
 */
public enum CardsTableMode {
    /**
     * None makes the table ignore game taps; buttons still respond.
     */
    Game, None
}

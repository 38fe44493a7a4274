package cards;

/*
 * Тип колоды(должно быть 36 или 52 карты)
 */
public enum DeckType {
    /**
     * Cards36 leaves out values 1 to 4 of every suit.
     */
    Cards36, Cards52
}

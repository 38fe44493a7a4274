package cards;

/*
 * Информация о клике по игровому полю
 */
public class ClickInfo {
	public int x;
	public int y;
	/**
	 * Holds the last card hit; several area flags may be set together.
	 */
	public Card card;
	public int numColumn;
	public boolean cardsClick;
	public boolean openedCardsClick;
	public boolean baseClick;
	public boolean tableClick;
}

package cards;

/**
 * This listener is fired when deal is performed.
 */
public interface OnCardsDealedListener
{
    void onCardsDealed();
}

package cards;

/**
 * This listener is fired when round begins and ends.
 */
public interface OnRoundListener
{
    void onRoundBegin();
    void onRoundEnd();
}

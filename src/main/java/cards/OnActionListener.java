package cards;

/**
 * This listener is fired when some action should be done.
 * For example when something should be done after delay.
 */
public interface OnActionListener
{
    /**
     * Utils.delay calls this on the main looper thread.
     */
    void onAction();
}

package cards;

/**
 * This listener is fired when size of a view is changed.
 */
public interface OnSizeChangedListener
{
    void onSizeChanged(int w, int h, int oldw, int oldh);
}

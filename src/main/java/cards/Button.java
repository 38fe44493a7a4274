/*
 * Draws a layer as a button with an optional white label centred on it. While visible, it passes
 * touches that fall inside its bounds to an action listener.
 */
package cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Button extends Layer {
    private String text;
    private boolean visibility = true;
    private OnActionListener actionListener;

    public Button(Bitmap layer) {
        super(layer);
    }

    public boolean getVisibility() {
        return visibility;
    }

    public void setVisibility(boolean v) {
        visibility = v;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The hit test includes all four edges. A hidden button, or one with no listener, ignores the
     * touch.
     */
    public void click(int x, int y) {
        int xb = this.getLeft();
        int yb = this.getTop();
        int w = this.getWidth();
        int h = this.getHeight();
        if (x >= xb && x <= xb + w && y >= yb && y <= yb + h && visibility) {
            if (actionListener != null) {
                actionListener.onAction();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (visibility) {
            super.draw(canvas);
            if (text != null && !text.equals("")) {
                // The label scales with the button: a height of 50 gives a text size of 40. tx
                // centres the measured text width. ty puts the baseline half the glyph-bounds
                // height below the middle; for example top 100, height 50 and bounds height 28
                // give 139.
                int textSize = this.getHeight();
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.WHITE);
                paint.setTextSize((float) (textSize * 0.8));
                Rect bounds = new Rect();
                paint.getTextBounds(this.text, 0, this.text.length(), bounds);
                int tw = (int) paint.measureText(this.text);
                int th = bounds.height();
                int tx = this.getLeft() + this.getWidth() / 2 - tw / 2;
                int ty = this.getTop() + this.getHeight() / 2 + th / 2;
                canvas.drawText(this.text, tx, ty, paint);
            }
        }
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }
}

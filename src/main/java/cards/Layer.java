/*
 * Holds one bitmap and the rectangle it covers on the canvas. The setters place and size that
 * rectangle, and draw stretches the whole bitmap to fill it without keeping its aspect ratio.
 */
package cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/*
 * Картинка на игровом поле, растянутая в свой прямоугольник
 */
public class Layer {
	private Bitmap bitmap;
	/**
	 * Width and height stay 0 until set, and that gives draw an empty destination rectangle.
	 */
	private int left, top, width, height;

	public Layer(Bitmap layer) {
		this.bitmap = layer;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setLeft(int value) {
		left = value;
	}

	public void setTop(int value) {
		top = value;
	}

	public void setWidth(int value) {
		width = value;
	}

	public void setHeight(int value) {
		height = value;
	}

	public void draw(Canvas canvas) {
		// The source is the full bitmap, so the picture is scaled rather than cropped when its
		// size differs from width and height.
		Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Rect dstRect = new Rect(left, top, left + width, top + height);
		canvas.drawBitmap(bitmap, srcRect, dstRect, null);
	}
}

/*
 * Adds a custom button to the table and checks it under Robolectric's native graphics, so drawn
 * pixels can be read back. Taps inside its box fire its listener whatever the table mode; taps
 * outside the box or on a hidden button do not.
 */
package com.veldavia.solitaire;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import cards.Button;
import cards.CardsTableMode;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableButtonTest extends GameTestBase {

    @Test
    public void aButtonIsDrawnAndFiresOnTapsInside() {
        save("s9", "", "", "", "", "", "oc9");
        launch();
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Button button = new Button(red);
        button.setLeft(10);
        button.setTop(200);
        button.setWidth(60);
        button.setHeight(20);
        button.setText("Go");
        // An array lets the lambda count calls, since a captured local must be effectively final.
        int[] fired = {0};
        button.setOnActionListener(() -> fired[0]++);
        table.addButton(button);

        Bitmap screen = Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888);
        table.draw(new Canvas(screen));
        // Point (12, 202) lies inside the button's box, which spans x 10 to 70 and y 200 to 220.
        assertEquals(Color.RED, screen.getPixel(12, 202));

        tap(20, 210);
        assertEquals(1, fired[0]);
        table.setMode(CardsTableMode.None);
        tap(20, 210);
        assertEquals(2, fired[0]);
        // x 100 is past the box's right edge at 70, so no call is counted.
        tap(100, 210);
        assertEquals(2, fired[0]);
        button.setVisibility(false);
        tap(20, 210);
        assertEquals(2, fired[0]);
    }
}

/*
 * Draws a watermark onto solid-colour bitmaps through PhotoUtils.drawWatermark, then reads single
 * pixels back to find where the mark landed. One case pins the mark's scaled size and corner
 * position and checks that the source bitmap is untouched. The other passes no mark and expects
 * the picture back unchanged.
 */
package com.elnedex.elnedex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Saved pictures carry the watermark in their lower right corner, and only there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoUtilsTest {

    /**
     * Makes a mutable ARGB bitmap filled with one colour, so any pixel that differs can only have
     * come from the drawing.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void theMarkTakesAQuarterOfTheWidthInTheLowerRightCorner() {
        Bitmap picture = solid(400, 300, Color.WHITE);
        // The mark is scaled to a quarter of the picture's width, 400 / 4 = 100, and keeps its 2:1
        // shape, so 50 x 25 becomes 100 x 50.
        Bitmap mark = solid(50, 25, Color.RED);

        Bitmap saved = PhotoUtils.INSTANCE.drawWatermark(picture, mark);

        // 100 x 50, 10 px in from the right and bottom edges: x 290..389, y 240..289
        assertEquals(Color.RED, saved.getPixel(295, 245));
        assertEquals(Color.RED, saved.getPixel(385, 285));
        // Each of the next four pixels lies just outside the box: to its left, to its right, above
        // it, and far off in the top-left corner.
        assertEquals(Color.WHITE, saved.getPixel(285, 245));
        assertEquals(Color.WHITE, saved.getPixel(395, 285));
        assertEquals(Color.WHITE, saved.getPixel(295, 235));
        assertEquals(Color.WHITE, saved.getPixel(10, 10));
        assertEquals(Color.WHITE, picture.getPixel(295, 245)); // the downloaded picture is left as it was
    }

    @Test
    public void withNoMarkThePictureIsSavedAsItIs() {
        Bitmap picture = solid(40, 30, Color.BLUE);
        Bitmap saved = PhotoUtils.INSTANCE.drawWatermark(picture, null);
        // The bottom-right pixel and the width show that nothing was drawn and that the size was
        // kept.
        assertEquals(Color.BLUE, saved.getPixel(35, 25));
        assertEquals(40, saved.getWidth());
    }
}

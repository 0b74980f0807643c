/*
 * Draws ShadowRenderer output in black into a 100x100 bitmap with native Robolectric graphics,
 * then checks pixel alpha for an edge shadow and for a corner shadow.
 */
package app.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShadowRendererTest {

    @Test
    public void drawsEdgeGradientAndCornerRingOutsideTheWedge() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ShadowRenderer renderer = new ShadowRenderer(Color.BLACK);

        // Sampled at x 20, within the rect's 0 to 40 width, at y 0 and at y 19.
        renderer.drawEdge(canvas, new Matrix(), new RectF(0, 10, 40, 20), 10);
        // Transparent at the new top, darkest at the bottom.
        assertTrue(Color.alpha(bitmap.getPixel(20, 0)) < 5);
        assertTrue(Color.alpha(bitmap.getPixel(20, 19)) > 40);

        renderer.drawCorner(canvas, new Matrix(), new RectF(50, 50, 90, 90), 8, 0, 90);
        // (86,86) lies near the square's corner and must get some shadow; (75,75) must stay fully
        // transparent.
        assertTrue(Color.alpha(bitmap.getPixel(86, 86)) > 0);
        assertEquals(0, Color.alpha(bitmap.getPixel(75, 75)));
    }
}

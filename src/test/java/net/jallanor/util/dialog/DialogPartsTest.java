/*
 * Robolectric tests with native graphics for the dialog parts. The first draws
 * ColorPickerSquareView at a green hue into a bitmap and checks its corners: white at top left,
 * the hue at top right and black along the bottom. The second builds a text dialog through
 * AlertDialogHelper and checks that the negative button, which has no listener, is hidden and that
 * the positive button reaches its listener.
 */
package net.jallanor.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogPartsTest {

    @Test
    public void colorSquareRunsFromWhiteToHueAcrossAndToBlackDown() {
        // The view is measured and laid out at 100 by 100 so that it has a size before drawing.
        ColorPickerSquareView view = new ColorPickerSquareView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        // A hue of 120 degrees is pure green, so the top-right pixel should be near (0, 255, 0).
        view.setHue(120);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int topLeft = bitmap.getPixel(0, 0);
        int topRight = bitmap.getPixel(99, 0);
        int bottom = bitmap.getPixel(50, 99);
        // Margins of 15 from each channel's extreme allow for the gradient ends not landing on
        // exact pixel values.
        assertTrue(Color.red(topLeft) > 240 && Color.green(topLeft) > 240 && Color.blue(topLeft) > 240);
        assertTrue(Color.green(topRight) > 240 && Color.red(topRight) < 15 && Color.blue(topRight) < 15);
        assertTrue(Color.red(bottom) < 15 && Color.green(bottom) < 15 && Color.blue(bottom) < 15);
    }

    @Test
    public void textDialogLeavesOutButtonsWithoutListener() {
        AlertDialogHelper helper = new AlertDialogHelper(Robolectric.setupActivity(android.app.Activity.class));
        // A one-element array lets the lambda record which button was clicked.
        final int[] clicked = new int[1];
        // The null listener passed for "No" is what leaves the negative button hidden.
        helper.createTextDialogWithNegative("Title", "Message", "Yes", (dialog, which) -> clicked[0] = which, "No", null);
        helper.showDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click is handled through the main looper, so it must be idled before the listener
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
    }
}

/*
 * Draws a saturation/value square for one hue: a horizontal white-to-hue gradient is multiplied by
 * a vertical white-to-black gradient. setHue changes the hue and triggers a redraw.
 */
package net.jallanor.util.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerSquareView extends View {

    /**
     * Holds hue, saturation and value. Only the hue ever changes, through setHue, so saturation
     * and value stay 1 and HSVToColor yields the pure hue.
     */
    final float[] hsv = new float[]{1,1,1};

    // paint for gradient rectangle
    Paint paint;

    // Shader for brightness (white at top, black at bottom)
    Shader satShader;


    public ColorPickerSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint();
            satShader = new LinearGradient(0, 0, 0, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        }
        int rgb = Color.HSVToColor(hsv);

        // Horizontal gradient from white to the hue color
        Shader hueShader = new LinearGradient(0, 0, getMeasuredWidth(), 0, Color.WHITE, rgb, Shader.TileMode.CLAMP);

        // MULTIPLY gives white at the top left, the pure hue at the top right, and black along the
        // bottom edge.
        paint.setShader(new ComposeShader(satShader, hueShader, PorterDuff.Mode.MULTIPLY));

        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }

    void setHue(float hue) {
        hsv[0] = hue;
        invalidate();
    }

}

/*
 * Draws soft shadow pieces: corner wedges with a radial gradient and straight edges with a linear
 * gradient. Both fade across three tints of one colour set by setShadowColor. Callers pass a
 * matrix that is concatenated onto the canvas between save and restore, and a rect that both
 * methods change in place. The gradient colour and stop arrays are static, so all instances share
 * them and refill them before each shader is built.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import app.util.ColorUtil;

public class ShadowRenderer {

    private static final float[] linearStops = new float[] {
            0.0f,
            0.5f,
            1.0f};

    private static final int[] linearColors = new int[3];

    /**
     * Stops 1 and 2 are rewritten on every drawCorner call from the offset; stop 0 stays 0.
     */
    private static final float[] radialStops = new float[] {
            0.0f,
            0.0f,
            0.5f,
            1.0f};

    private static final int[] radialColors = new int[4];

    private final Paint fillPaint;
    private final Paint colorPaint;
    private final Paint edgePaint;
    private final Path path = new Path();
    private int colorStart;
    private int colorMid;
    private int colorEnd;

    public ShadowRenderer() {
        this(Color.BLACK);
    }

    public ShadowRenderer(int color) {
        // Runs before the paints are built so colorPaint can take colorStart; later setShadowColor
        // calls do not update colorPaint.
        setShadowColor(color);
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        colorPaint = new Paint();
        colorPaint.setColor(colorStart);
        edgePaint = new Paint(fillPaint);
    }

    public void drawCorner(final Canvas canvas, final Matrix matrix, final RectF rect,
            final int offset, final float startAngle, final float sweepAngle) {
        // A negative sweep selects the inner-arc branch with reversed colours and no clipping.
        final boolean drawInnerArc = (sweepAngle < 0.0f);

        // A negative sweep draws the inner arc with reversed colors; otherwise the outer
        // shadow is drawn around the clipped-out wedge.
        if (drawInnerArc) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = colorEnd;
            radialColors[2] = colorMid;
            radialColors[3] = colorStart;
        } else {
            // The wedge runs from the rect's centre along the arc and is built before the inset,
            // so it covers only the original rect.
            path.rewind();
            path.moveTo(rect.centerX(), rect.centerY());
            path.arcTo(rect, startAngle, sweepAngle);
            path.close();
            // Grows the caller's rect by offset on every side.
            rect.inset(-offset, -offset);
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = colorStart;
            radialColors[2] = colorMid;
            radialColors[3] = colorEnd;
        }

        // fr is the fraction of the radius where the shadow begins: with a width of 40 after the
        // inset and an offset of 4, the radius is 20, fr = 1 - 4/20 = 0.8, and the stops become 0,
        // 0.8, 0.9 and 1.0, putting the gradient in the outer 20% of the radius.
        float fr = 1.0f - (offset / (rect.width() / 2.0f));
        radialStops[1] = fr;
        radialStops[2] = ((1.0f - fr) / 2.0f) + fr;
        fillPaint.setShader(new RadialGradient(rect.centerX(), rect.centerY(), rect.width() / 2.0f,
                radialColors, radialStops, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);

        if (drawInnerArc) {
            canvas.drawArc(rect, startAngle, sweepAngle, true, fillPaint);
        } else {
            // The DIFFERENCE clip removes the original wedge, so only the band outside it is
            // painted.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawArc(rect, startAngle, sweepAngle, true, fillPaint);
        }

        canvas.restore();
    }

    public void drawEdge(final Canvas canvas, final Matrix matrix, final RectF rect,
            final int offset) {
        // Extend the rect upward by offset pixels
        rect.bottom += offset;
        // With top 10, bottom 20 and offset 5, bottom first becomes 25, then the shift gives top 5
        // and bottom 20.
        rect.offset(0, -offset);

        // The gradient runs from colorEnd at the top to colorStart at the bottom edge of the rect.
        linearColors[0] = colorEnd;
        linearColors[1] = colorMid;
        linearColors[2] = colorStart;

        Shader linearShader = new LinearGradient(
                rect.left, rect.top, rect.left, rect.bottom,
                linearColors, linearStops, Shader.TileMode.CLAMP);
        edgePaint.setShader(linearShader);

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rect, edgePaint);
        canvas.restore();
    }

    public Paint getColorPaint() {
        return colorPaint;
    }

    public void setShadowColor(int color) {
        // Three tints of the colour, from ColorUtil.withAlpha with 68, 20 and 0, used as the
        // gradient's start, middle and end.
        this.colorStart = ColorUtil.withAlpha(color, 68);
        this.colorMid = ColorUtil.withAlpha(color, 20);
        this.colorEnd = ColorUtil.withAlpha(color, 0);
    }

}

package ui.chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import net.jallanor.util.view.BarGraphView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarGraphViewTest {

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void drawsChartAndDragMovesSliderUntilTouchLeavesIt() {
        BarGraphView view = new BarGraphView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 400);
        Bitmap bitmap = Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The top axis line lies at a tenth of the height; the trend line starts at the first bar's
        // centre, on the bottom line while all bars are 0.
        assertEquals(Color.rgb(179, 205, 255), bitmap.getPixel(400, 41));
        assertEquals(Color.RED, bitmap.getPixel(9, 336));

        BarChartView chart = (BarChartView) view.getUiView();
        final SliderView slider = chart.slider;
        final ArrayList<Integer> actions = new ArrayList<Integer>();
        slider.setTouchHandler(event -> {
            actions.add(event.getAction());
            return slider.onTouch(event);
        });
        Rect bounds = slider.getBounds();
        touch(view, MotionEvent.ACTION_DOWN, 240, bounds.centerY());
        touch(view, MotionEvent.ACTION_MOVE, 240, bounds.centerY());
        // This move lands outside the bounds that the slider had: capturing, it still follows,
        // and then gets the CANCEL for the touch that left it.
        touch(view, MotionEvent.ACTION_MOVE, 240, bounds.centerY() - 50);
        assertEquals(66, chart.getSliderValue());
        assertEquals("[0, 2, 2, 3]", actions.toString());

        // A press above the slider reaches it only through capture and drags nothing.
        touch(view, MotionEvent.ACTION_DOWN, 240, 10);
        touch(view, MotionEvent.ACTION_MOVE, 240, 10);
        touch(view, MotionEvent.ACTION_MOVE, 240, 60);
        assertEquals(66, chart.getSliderValue());
    }

    @Test
    public void chartAtAnOffsetKeepsAxisLinesOnItsBarsAndSliderLabelTakesItsHeight() {
        BarChartView chart = new BarChartView(RuntimeEnvironment.getApplication());
        chart.setBounds(100, 50, 480, 400);
        Rect bar = chart.bars[0].getBounds();
        assertEquals(100, chart.axisTicks[0].getLeft());
        assertEquals(bar.top, chart.axisTicks[0].getTop());
        assertEquals(bar.bottom, chart.axisTicks[2].getTop());

        Rect label = chart.slider.valueLabel.getBounds();
        chart.slider.setLabelHeight(5);
        assertEquals(new Rect(label.left, label.bottom - 5, label.right, label.bottom), chart.slider.valueLabel.getBounds());
    }
}

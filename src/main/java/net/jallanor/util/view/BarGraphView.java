/*
 * Supplies a BarChartView as the content view that the TouchOverlayView base requests through
 * createUiView, and also stores it in renderer.
 */
package net.jallanor.util.view;

import android.content.Context;
import android.util.AttributeSet;

import ui.chart.BarChartView;
import ui.chart.BaseView;
import ui.overlay.TouchOverlayView;

public class BarGraphView extends TouchOverlayView {

    BarChartView renderer;

    public BarGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected BaseView createUiView(Context context) {
        renderer = new BarChartView(context);
        return renderer;
    }
}

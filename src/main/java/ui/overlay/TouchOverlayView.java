/*
 * Full-size view that hosts a BaseView tree. Measurement passes the bounds down to that tree,
 * drawing delegates to it, and touches are routed through its dispatchTouch. The view remembers
 * the last BaseView that took a touch and sends it a cancel once touches move to another view or
 * to none.
 */
package ui.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ui.chart.BaseView;

import logging.Logger;

public class TouchOverlayView extends View implements View.OnTouchListener
{
    private BaseView uiView;
    private BaseView lastTouchedView;
    private Rect backViewRect = new Rect();
    private final int defaultSize;

    public TouchOverlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        defaultSize = -2;
        init(context, attrs, 0);
    }

    private void setBackViewRect(Rect rect) {
        uiView.setBoundsRect(rect);
    }

    protected BaseView createUiView(Context context) {
        return new BaseView();
    }

    protected void init(Context context, AttributeSet attrs, int defStyle)
    {
        uiView = createUiView(context);
        setOnTouchListener(this);
    }

    public BaseView getUiView() {
        return uiView;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        uiView.draw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        backViewRect = new Rect(0, 0,
                right - left,
                bottom - top);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Uses the spec sizes whatever the mode, so the view takes the full offered size. The
        // BaseView gets those same bounds.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        Rect boundsRect = new Rect(0, 0, widthSize, heightSize);
        setBackViewRect(boundsRect);

        this.setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.log("TouchEvent getAction()ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Logger.log("TouchEvent getAction()ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.log("TouchEvent getAction()ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.log("TouchEvent getAction()ACTION_CANCEL");
                break;
        }

        // dispatchTouch yields the BaseView that took the event, or null. A non-null view means
        // the touch is consumed.
        BaseView touchView = uiView.dispatchTouch(event);
        boolean result = touchView != null;
        if(this.lastTouchedView != null)
        {
            // A change of target, including a change to null, sends the previous view a copy of
            // the event set to ACTION_CANCEL, recycled once its handler returns. Example: DOWN on
            // A stores A; a MOVE onto B cancels A and stores B; a later event that hits nothing
            // cancels B and stores null.
            if(this.lastTouchedView != touchView)
            {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                this.lastTouchedView.getTouchHandler().onTouch(cancel);
                cancel.recycle();
            }
            else
            {
                return result;
            }
        }
        else if(!result)
        {
            return result;
        }

        this.lastTouchedView = touchView;
        return result;
    }

    public void setUiView(BaseView view)
    {
        this.uiView = view;
        // Before layout, getWidth and getHeight are 0, so the new view gets empty bounds until the
        // next measure.
        Rect boundsRect = new Rect(0, 0, this.getWidth(), this.getHeight());
        setBackViewRect(boundsRect);
    }

}

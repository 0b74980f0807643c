/*
 * A toggle view: each click flips its checked state, repaints it blue when checked or with the row
 * drawable when not, and then passes the click on to any listener set by callers.
 */
package net.jallanor.screenstopper.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import net.jallanor.screenstopper.R;

public class CheckView extends View implements View.OnClickListener {

    boolean checked = false;
    OnClickListener clickListener = null;

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        super.setOnClickListener(this);
        updateBackground();
    }

    public boolean isChecked() {
        return checked;
    }

    void updateBackground() {
        if (checked) {
            setBackgroundColor(Color.BLUE);
        } else {
            setBackgroundResource(R.drawable.background_row_plan);
        }
    }

    @Override
    public void onClick(View v) {
        checked = !checked;
        updateBackground();
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /**
     * Unlike a click, this does not notify the listener.
     */
    public void setChecked(boolean ck) {
        this.checked = ck;
        updateBackground();
    }

    /**
     * Stores the caller's listener instead of replacing the view's own, so toggling keeps working;
     * when the caller's listener runs, isChecked already returns the new state.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }
}

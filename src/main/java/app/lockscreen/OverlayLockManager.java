/*
 * Keeps a set of lock reasons and at most one overlay view in the window manager. lock adds its
 * reason and adds the view only when none is shown. unlock removes its reason and takes the view
 * away only once the set is empty. isOverlayShown tells whether the view is present.
 */
package app.lockscreen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;

import app.res.ResourceIds;

import net.jallanor.screenstopper.R;

/**
 * Covers the screen with one full-screen view that takes the touches. Each lock names a reason;
 * the cover stays while at least one reason holds.
 */
public class OverlayLockManager {

    private final Context context;
    private final WindowManager windowManager;
    /**
     * Duplicates collapse: lock(3) twice and then unlock(3) once empties the set and removes the
     * overlay.
     */
    private final HashSet<Integer> reasons = new HashSet<Integer>();
    private LinearLayout overlay;

    public OverlayLockManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void lock(int reason) {
        reasons.add(reason);
        if (overlay == null) {
            showOverlay();
        }
    }

    public void unlock(int reason) {
        // Removing an absent reason changes nothing; the view stays while any other reason
        // remains.
        reasons.remove(reason);
        if (reasons.isEmpty() && overlay != null) {
            windowManager.removeView(overlay);
            overlay = null;
        }
    }

    public boolean isOverlayShown() {
        return overlay != null;
    }

    private void showOverlay() {
        overlay = new LinearLayout(context);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(Color.BLACK);
        // A clickable view consumes every touch, so nothing below it can be used.
        overlay.setClickable(true);

        ImageView icon = new ImageView(context);
        icon.setImageResource(ResourceIds.ICON);
        overlay.addView(icon);

        TextView message = new TextView(context);
        message.setText(R.string.lock_overlay_message);
        message.setTextColor(Color.WHITE);
        overlay.addView(message);

        // TYPE_APPLICATION_OVERLAY is the window type for drawing over other apps from Android 8.0
        // on; older releases take TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Full screen in both directions and opaque, so the black view hides everything beneath
        // it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.OPAQUE);
        windowManager.addView(overlay, params);
    }
}

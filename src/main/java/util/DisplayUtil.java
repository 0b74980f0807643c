package util;

import android.content.Context;

/**
 * Turns dp into pixels at the display's density.
 */
public class DisplayUtil {

    private final float density;

    public DisplayUtil(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public int toPixels(int dp) {
        return Math.round(dp * density);
    }
}

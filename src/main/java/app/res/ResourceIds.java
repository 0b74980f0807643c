/*
 * Holds the app's icon drawable resource id in one constant.
 */
package app.res;

import net.jallanor.screenstopper.R;

public final class ResourceIds
{
    public static final int ICON;
    static
    {
        ICON = R.drawable.ic_flat_cup_android;
    }

}

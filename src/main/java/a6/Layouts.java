package a6;

import net.jallanor.screenstopper.R;

public final class Layouts {
    public static final int preference_item = R.layout.preference_item;
    public static final int preference_switch_item = R.layout.preference_switch_item;
}

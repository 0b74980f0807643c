package a6;

import net.jallanor.screenstopper.R;

public final class ViewIds {
    public static final int title = R.id.title;
    public static final int summary = R.id.summary;
    public static final int switch_title = R.id.switch_title;
    public static final int switch_summary = R.id.switch_summary;
    public static final int switch_setting = R.id.switch_setting;
}

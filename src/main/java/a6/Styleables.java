package a6;

import net.jallanor.screenstopper.R;

public final class Styleables {
    public static final int[] PreferenceItem = R.styleable.PreferenceItem;
    public static final int PreferenceItem_title = R.styleable.PreferenceItem_title;
    public static final int summary = R.styleable.PreferenceItem_summary;
    public static final int PreferenceKey = R.styleable.PreferenceItem_PreferenceKey;

    public static final int[] PreferenceItemSwitch = R.styleable.PreferenceItemSwitch;
    public static final int PreferenceItemSwitch_title = R.styleable.PreferenceItemSwitch_title;
    public static final int switchPreferenceKey = R.styleable.PreferenceItemSwitch_switchPreferenceKey;
    public static final int defaultChecked = R.styleable.PreferenceItemSwitch_defaultChecked;
    public static final int checkedSummary = R.styleable.PreferenceItemSwitch_checkedSummary;
    public static final int uncheckedSummary = R.styleable.PreferenceItemSwitch_uncheckedSummary;
}

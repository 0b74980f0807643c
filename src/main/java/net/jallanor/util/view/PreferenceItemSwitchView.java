/*
 * Preference row with a title, a summary and a Switch whose state is read from and written to the
 * default SharedPreferences, under a key given in layout attributes. The superclass constructor
 * calls the overridden initAttributes, which inflates the switch layout, loads the stored value
 * and picks the checked or unchecked summary. Each toggle is saved, swaps the summary and notifies
 * an optional SwitchChangeListener. The change handler is removed while the view is detached, and
 * the checked state is saved on detach and restored on attach.
 */
package net.jallanor.util.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import net.jallanor.screenstopper.R;

public class PreferenceItemSwitchView extends PreferenceItemView {

	public interface SwitchChangeListener {
		public void onChanged(boolean checked);
	}

	class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Saving needs a preference key; without one, the summary and listener are still
			// updated. commit writes synchronously.
			if (null != switchPreferenceKey) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean(switchPreferenceKey, isChecked);
				editor.commit();
			}
			setSummary(isChecked ? checkedSummary : uncheckedSummary);
			if (null != changeListener) {
				changeListener.onChanged(isChecked);
			}
		}
	}

	Switch switchView;
	CheckedChangeHandler checkListener = new CheckedChangeHandler();

    TextView switchTitleView;
    TextView switchSummaryView;

	String switchPreferenceKey;
	String checkedSummary;
	String uncheckedSummary;

	SwitchChangeListener changeListener;
	private SharedPreferences preferences;
	private boolean checkedState;

	public PreferenceItemSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs from the superclass constructor, before this class's field initializers, so
	 * checkListener is still null here and the last line attaches no handler; the handler is first
	 * attached in onAttachedToWindow. The superclass version is not called, so title and summary
	 * go to this layout's views.
	 */
	@Override
	protected void initAttributes(AttributeSet attrs) {

		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater layoutInflater = LayoutInflater.from(getContext());

		View view = layoutInflater.inflate(R.layout.preference_switch_item, null);

        switchTitleView = view.findViewById(R.id.switch_title);
        switchSummaryView = view.findViewById(R.id.switch_summary);
        switchView = view.findViewById(R.id.switch_setting);

        addView(view);

		// The stored value is applied below with no handler attached, so loading does not write
		// the preference back.
		switchView.setOnCheckedChangeListener(null);

		if (null != attrs) {
		    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PreferenceItemSwitch, 0, 0);
		    setTitle(a.getString(R.styleable.PreferenceItemSwitch_title));

		    switchPreferenceKey = a.getString(R.styleable.PreferenceItemSwitch_switchPreferenceKey);
		    if (null != switchPreferenceKey) {
		    	// A missing stored value falls back to defaultChecked, which is false when that
		    	// attribute is absent.
		    	boolean def = a.getBoolean(R.styleable.PreferenceItemSwitch_defaultChecked, false);
		    	boolean value = preferences.getBoolean(switchPreferenceKey, def);
		    	switchView.setChecked(value);
		    }
		    checkedState = switchView.isChecked();

		    checkedSummary = a.getString(R.styleable.PreferenceItemSwitch_checkedSummary);
		    uncheckedSummary = a.getString(R.styleable.PreferenceItemSwitch_uncheckedSummary);
		    setSummary(switchView.isChecked() ? checkedSummary : uncheckedSummary);
		    a.recycle();
		}

		switchView.setOnCheckedChangeListener(checkListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The state is restored before the handler is attached, so restoring neither writes the
		// preference nor notifies the listener.
		switchView.setChecked(checkedState);
		switchView.setOnCheckedChangeListener(checkListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		checkedState = switchView.isChecked();
		switchView.setOnCheckedChangeListener(null);
	}

	/**
	 * While attached, the handler is active, so a change made here is saved and notified like a
	 * user toggle.
	 */
	public void setCheck (boolean checkState) {
		switchView.setChecked(checkState);
		checkedState = checkState;
	}

	public void setOnChangeSwitchListener(SwitchChangeListener listener) {
		changeListener = listener;
	}

	@Override
	public void setSummary(String summary) {
        switchSummaryView.setText(summary);
	}

	@Override
	public void setTitle(String title) {
        switchTitleView.setText(title);
	}
}

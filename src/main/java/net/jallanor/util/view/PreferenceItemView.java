/*
 * Clickable vertical row that inflates a title-and-summary layout and fills it, plus a preference
 * key, from custom layout attributes.
 */
package net.jallanor.util.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jallanor.screenstopper.R;

public class PreferenceItemView extends LinearLayout {

    TextView titleView;
    TextView summaryView;

	String preferenceKey;
	private SharedPreferences preferences;

	public PreferenceItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Subclasses override initAttributes, and this call runs their override before their own
		// field initializers.
		initAttributes(attrs);
	}

	protected void initAttributes(AttributeSet attrs) {

		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		setOrientation(LinearLayout.VERTICAL);
		setClickable(true);

		LayoutInflater layoutInflater = LayoutInflater.from(getContext());

		View view = layoutInflater.inflate(R.layout.preference_item, null);

        titleView = view.findViewById(R.id.title);
        summaryView = view.findViewById(R.id.summary);
        addView(view);

		// Without attributes, the title, summary and key stay unset.
		if (null != attrs) {
		    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PreferenceItem, 0, 0);
		    setTitle(a.getString(R.styleable.PreferenceItem_title));
		    setSummary(a.getString(R.styleable.PreferenceItem_summary));
		    preferenceKey = a.getString(R.styleable.PreferenceItem_PreferenceKey);
		    a.recycle();
		}
	}

	public void setSummary(String summary) {
        summaryView.setText(summary);
	}

	public void setTitle(String title) {
        titleView.setText(title);
	}
}

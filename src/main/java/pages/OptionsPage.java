/*
 * Builds one row per stored plan record for the day kind chosen in the radio group, and writes a
 * record back to its table on each click of its check. createView stores the inflater, a
 * PlanRepository and the rows container in fields. It then draws the rows for the initial choice
 * and again on every radio change, so showPlan depends on createView having run first.
 */
package pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.plan.PlanRecord;
import app.plan.PlanRepository;
import app.screen.Screen;

import net.jallanor.screenstopper.R;
import net.jallanor.screenstopper.view.CheckView;

/**
 * The walk plan editor: for the chosen day kind, one row per quarter hour, checked when the lock
 * holds through it. Each click is saved at once.
 */
public class OptionsPage extends Screen {

    LayoutInflater inflater;
    ViewGroup rows;
    PlanRepository repository;

    @Override
    public void onCreate(Object object) {
        super.onCreate(object);
        trackEvent("OptionsPage");
    }

    @Override
    public View createView(LayoutInflater inflater) {
        this.inflater = inflater;
        repository = new PlanRepository(getHost());
        View view = inflater.inflate(R.layout.options_page, null);
        rows = view.findViewById(R.id.options_rows);

        RadioGroup dayKind = view.findViewById(R.id.options_day_kind);
        dayKind.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showPlan(tableOf(checkedId));
            }
        });
        showPlan(tableOf(dayKind.getCheckedRadioButtonId()));
        return view;
    }

    /**
     * The tables that LockService reads for each day kind.
     */
    String tableOf(int radioId) {
        // Any other id, including -1 when no button is checked, falls back to the weekday table.
        if (radioId == R.id.options_saturday) {
            return "walk_plan_record_saturday";
        }
        if (radioId == R.id.options_sunday) {
            return "walk_plan_record_sunday";
        }
        return "walk_plan_record_weekday";
    }

    void showPlan(final String table) {
        // Cleared first so a new day kind replaces the rows instead of adding a second set.
        rows.removeAllViews();
        HashMap<String, PlanRecord> records = repository.getRecordMap(table);
        // "HHmm" keys sort in clock order.
        ArrayList<String> times = new ArrayList<String>(records.keySet());
        Collections.sort(times);
        for (String time : times) {
            final PlanRecord record = records.get(time);
            // The label splits the key after two characters, so "1430" reads "14:30".
            View row = inflater.inflate(R.layout.plan_row, rows, false);
            ((TextView) row.findViewById(R.id.plan_row_time)).setText(time.substring(0, 2) + ":" + time.substring(2));
            final CheckView check = row.findViewById(R.id.plan_row_check);
            check.setChecked(record.isBanned());
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on an unchecked box saves true, so the CheckView has flipped its
                    // state before this listener runs.
                    record.setBanned(check.isChecked());
                    // table is captured when the rows are built, so each row saves to the day kind
                    // that was shown.
                    repository.saveRecord(table, record);
                }
            });
            rows.addView(row);
        }
    }
}

/*
 * Home screen that inflates its layout and wires three controls. The lock switch starts
 * LockService when turned on and stops it when turned off. The plan and help rows pass the ids 1
 * and 2 to the host through notifyHost. Creation is recorded as a HomePage event.
 */
package pages;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import app.screen.Screen;

import net.jallanor.screenstopper.R;
import net.jallanor.screenstopper.service.LockService;
import net.jallanor.util.view.PreferenceItemSwitchView;

/**
 * The lock switch, and the rows that open the walk plan (screen 1) and the help (screen 2).
 */
public class HomePage extends Screen {

    @Override
    public void onCreate(Object object) {
        super.onCreate(object);
        trackEvent("HomePage");
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.home_page, null);

        PreferenceItemSwitchView lockSwitch = view.findViewById(R.id.home_lock_switch);
        // The switch has written the setting before this listener runs.
        lockSwitch.setOnChangeSwitchListener(new PreferenceItemSwitchView.SwitchChangeListener() {
            @Override
            public void onChanged(boolean checked) {
                // The host serves as the Context for both starting and stopping the service.
                Context context = getHost();
                if (checked) {
                    LockService.start(context);
                } else {
                    context.stopService(new Intent(context, LockService.class));
                }
            }
        });

        view.findViewById(R.id.home_plan_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity test expects 1 to open OptionsPage and 2 to open HelpPage.
                notifyHost(1);
            }
        });
        view.findViewById(R.id.home_help_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyHost(2);
            }
        });
        return view;
    }
}

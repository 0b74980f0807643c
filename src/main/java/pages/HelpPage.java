package pages;

import android.view.LayoutInflater;
import android.view.View;

import app.screen.Screen;

import net.jallanor.screenstopper.R;

/**
 * What the lock does, the walk plan, and why the app draws over other apps.
 */
public class HelpPage extends Screen {

    @Override
    public void onCreate(Object object) {
        super.onCreate(object);
        trackEvent("HelpPage");
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.help_page, null);
    }
}

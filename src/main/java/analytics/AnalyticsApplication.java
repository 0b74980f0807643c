package analytics;

import android.app.Application;

/**
 * Application that reports screens to analytics; subclasses say how a screen is logged.
 */
public abstract class AnalyticsApplication extends Application {

    public abstract void trackScreen(String screenName);

    /**
     * Events from screens are logged as screens.
     */
    public void track(String name) {
        trackScreen(name);
    }
}

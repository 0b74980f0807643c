/*
 * On start-up it creates lock settings, gets the Firebase Analytics instance and logs a fixed
 * screen name. trackScreen reports each screen name as a select-content event with content type
 * Screen.
 */
package net.jallanor.screenstopper;

import android.os.Bundle;

import app.lockscreen.LockSettings;

import analytics.AnalyticsApplication;

import com.google.firebase.analytics.FirebaseAnalytics;

public class MainApplication extends AnalyticsApplication
{
    private LockSettings lockSettings;

    @Override
    public void onCreate()
    {
        super.onCreate();
        lockSettings = LockSettings.create(this);
        // analytics must be set before trackScreen runs on the next line, since trackScreen uses
        // it directly.
        this.analytics = FirebaseAnalytics.getInstance(this);
        trackScreen("アプリ起動");
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }


    @Override
    public void trackScreen(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screen");
        this.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    private final String logTag = "MainApplication";
    private FirebaseAnalytics analytics;
}

/*
 * Lazily created singleton that asks AdLoader for the banner and is itself the load callback. init
 * must come before show, because show and both callbacks use the stored activity and container.
 * The paused flag, set by pause and cleared by resume, decides whether a loaded ad is shown at
 * once or held in pendingAd. The outer listener hears each outcome after the container's
 * visibility is set.
 */
package app.lockscreen;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import ads.loader.AdLoader;
import ads.loader.LoadCallback;
import ads.model.AdError;
import advertising.AdRequest;

import net.jallanor.screenstopper.R;

/**
 * Loads the banner ad into a container of the activity. A loaded ad is shown at once, or on
 * resume when it arrives while paused; when none loads, the container is hidden.
 */
public class AdBannerManager implements LoadCallback {

    private static AdBannerManager instance;

    public static AdBannerManager getInstance() {
        if (instance == null) {
            instance = new AdBannerManager();
        }
        return instance;
    }

    /**
     * The next getInstance makes a fresh manager, which needs init again.
     */
    public static void release() {
        instance = null;
    }

    private Activity activity;
    private FrameLayout container;
    private LoadCallback listener;
    private AdLoader pendingAd;
    private boolean paused = false;

    /**
     * listener may be null.
     */
    public void init(Activity activity, FrameLayout container, LoadCallback listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    public void show() {
        AdLoader.load(activity, activity.getString(R.string.ad_unit_id_banner), new AdRequest(), this);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        if (pendingAd != null) {
            pendingAd.show(activity);
            // Cleared so a later resume cannot show the same ad twice.
            pendingAd = null;
        }
    }

    @Override
    public void onAdLoaded(AdLoader ad) {
        container.setVisibility(View.VISIBLE);
        if (paused) {
            // Held until resume; a second load while paused replaces the held ad.
            pendingAd = ad;
        } else {
            ad.show(activity);
        }
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdFailedToLoad(AdError error) {
        Log.w("AdBannerManager", "banner ad failed to load: " + error);
        container.setVisibility(View.GONE);
        if (listener != null) {
            listener.onAdFailedToLoad(error);
        }
    }
}

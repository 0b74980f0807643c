/*
 * Base for loadable ads. The static load entry point checks its inputs and hands off loading,
 * while subclasses supply the display side through the abstract methods for immersive mode,
 * showing on an Activity and receiving a content callback.
 */
package ads.loader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import common.Preconditions;

import com.google.android.gms.internal.ads.o90;

import advertising.AdContentCallback;
import advertising.AdRequest;

public abstract class AdLoader {

    /** Loads an ad with the specified {@link AdRequest}. */
    public static void load(
            @RecentlyNonNull Context context,
            @RecentlyNonNull String adUnitId,
            @RecentlyNonNull AdRequest adRequest,
            @RecentlyNonNull LoadCallback callback) {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(adRequest, "AdRequest cannot be null.");
        Preconditions.checkNotNull(callback, "LoadCallback cannot be null.");
        // Only the request's delegate is handed on, not the AdRequest itself. The callback is
        // passed through unchanged.
        new o90<>(context, adUnitId).e(adRequest.getDelegate(), callback);
    }


    public abstract void setImmersiveMode(boolean immersiveModeEnabled);


    public abstract void show(@RecentlyNonNull Activity activity);

    public abstract void onLoaded(AdContentCallback callback);



}

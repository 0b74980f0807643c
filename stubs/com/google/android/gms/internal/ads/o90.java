/*
 * Stand-in for Google's ad service, which is not served here and is not rebuilt: it serves no
 * ads, so every request is answered with AdError.NO_FILL.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.loader.LoadCallback;
import ads.model.AdError;

public class o90<T> {

    public o90(Context context, String adUnitId) {
    }

    public void e(T request, LoadCallback callback) {
        callback.onAdFailedToLoad(AdError.NO_FILL);
    }
}

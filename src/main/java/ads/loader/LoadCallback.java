package ads.loader;

import ads.model.AdError;

/**
 * Hears how a request made with AdLoader.load ended.
 */
public interface LoadCallback {

    void onAdLoaded(AdLoader ad);

    void onAdFailedToLoad(AdError error);
}

package advertising;

import android.os.Bundle;

/**
 * An ad request; the ad service takes its delegate, the request's parameters.
 */
public class AdRequest {

    private final Bundle delegate = new Bundle();

    public Bundle getDelegate() {
        return delegate;
    }
}

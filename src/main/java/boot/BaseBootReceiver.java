package boot;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Receives the end of the device's boot.
 */
public abstract class BaseBootReceiver extends BroadcastReceiver {

    protected abstract void startLockServiceIfEnabled(Context context);
}

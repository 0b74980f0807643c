package app.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.jallanor.screenstopper.R;

/**
 * The lock's settings. Whether the lock is on is the preference that the home screen's switch
 * writes, read anew on each call.
 */
public class LockSettings {

    private static LockSettings instance;

    /**
     * Acceleration magnitude in m/s², gravity left out, above which a reading locks.
     */
    static final float SENSITIVITY = 3.0f;

    /**
     * Milliseconds without a strong reading after which the motion lock lifts.
     */
    static final long SENSITIVITY_TIME = 10000;

    private final SharedPreferences preferences;
    private final String lockEnabledKey;

    private LockSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        lockEnabledKey = context.getString(R.string.pref_key_lock_enabled);
    }

    /**
     * Makes the settings and keeps them as the instance that getInstance returns.
     */
    public static LockSettings create(Context context) {
        instance = new LockSettings(context.getApplicationContext());
        return instance;
    }

    public static LockSettings getInstance() {
        return instance;
    }

    public boolean isLockEnabled() {
        return preferences.getBoolean(lockEnabledKey, false);
    }

    public float getSensitivity() {
        return SENSITIVITY;
    }

    public long getSensitivityTime() {
        return SENSITIVITY_TIME;
    }
}

package logging;

import android.util.Log;

/**
 * The app's one logger. Nothing is written while enabled is false; info is the verbose level and
 * also needs verbose.
 */
public class Logger {

    public static boolean enabled = false;
    public static boolean verbose = false;

    private static final String TAG = "ScreenStopper";

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void info(String message) {
        if (enabled && verbose) {
            Log.i(TAG, message);
        }
    }

    public static void warn(String message) {
        if (enabled) {
            Log.w(TAG, message);
        }
    }
}

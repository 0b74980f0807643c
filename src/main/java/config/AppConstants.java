package config;

public final class AppConstants {
    /**
     * Turns logging on; off in a release build.
     */
    public static final boolean debugMode = false;
}

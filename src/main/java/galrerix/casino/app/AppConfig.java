/*
 * Global flags tied to BuildConfig.DEBUG, plus a 120000 ms (two-minute) timeout and a retry limit
 * of 2.
 */
package galrerix.casino.app;

public class AppConfig {
    /**
     * Unlike the constants below, testMode and sandboxMode are mutable. MyApplication passes
     * testMode to setDebug.
     */
    public static boolean testMode = BuildConfig.DEBUG;
    public static boolean sandboxMode = BuildConfig.DEBUG;

    public static final boolean DISABLE_CHECKS = BuildConfig.DEBUG;

    public static final long TIMEOUT_MS = 120_000;
    public static final int MAX_RETRIES = 2;
}

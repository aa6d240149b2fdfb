/*
 * Shared, mutable sync settings; syncInterval is fixed at class load to 10000 if
 * AppGlobals.isCommonClass is set, else 60000.
 */
package app.core2;

public abstract class IntervalConfig {
    public static boolean isEnabled = true;
    public static long lastSyncTime;
    public static long retryDelay = 19;

    public static final long syncInterval;

    static {
        syncInterval = AppGlobals.isCommonClass ? 10000 : 60000;
    }
}

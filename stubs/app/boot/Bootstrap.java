// Stands for an unidentified SDK's start-up (MultiTaskRunnable's default branch).
package app.boot;

public final class Bootstrap {
    public static void init() {
    }
}

// Stands for an unidentified SDK's configuration state (MultiTaskRunnable's default branch).
package app.config;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConfigState {
    private static final ConfigState INSTANCE = new ConfigState();
    public final AtomicBoolean initialized = new AtomicBoolean();

    public static ConfigState getInstance() {
        return INSTANCE;
    }
}

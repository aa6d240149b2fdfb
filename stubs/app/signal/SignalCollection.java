// Stands for a library's collected signals (Unity Ads SCAR, MultiTaskRunnable kinds 0 and 11).
package app.signal;

import app.dispatch.PendingPost;

public class SignalCollection {
    public Object signals = new java.util.HashMap();
    public Object error;

    public SignalCollection(int capacity, boolean flag) {
    }

    public PendingPost takePendingPost() {
        return null;
    }
}

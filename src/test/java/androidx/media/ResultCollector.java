package androidx.media;

/** Test helper: a media browser result that keeps what the service sends. */
public class ResultCollector<T> extends MediaBrowserServiceCompat.Result<T> {
    public volatile T result;
    public volatile boolean sent;

    public ResultCollector() {
        super("test");
    }

    @Override
    void onResultSent(T result) {
        this.result = result;
        this.sent = true;
    }
}

// Stands for greenrobot EventBus's AsyncPoster target (MultiTaskRunnable kind 11).
package app.dispatch;

public interface PostDispatcher {
    void dispatch(PendingPost post);
}

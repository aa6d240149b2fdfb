// Stands for greenrobot EventBus's PendingPost (package-private there; MultiTaskRunnable kind 11).
package app.dispatch;

public class PendingPost {
}

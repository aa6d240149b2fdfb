// Stands for Unity Ads' SCAR signals callback (MultiTaskRunnable kind 0); the SDK is not served.
package app.task.dispatch;

public interface SignalCallback {
    void onSignalsCollected(String signals);

    void onSignalsCollectionFailed(String error);
}

// Stands for an InMobi SDK internal (the banner action of DispatchRunnable kind 16); the SDK is not served.
package ads;

public class Action {
}

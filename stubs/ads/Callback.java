// Stands for an InMobi SDK internal callback (DispatchRunnable's last branch); the SDK is not served.
package ads;

public class Callback {
}

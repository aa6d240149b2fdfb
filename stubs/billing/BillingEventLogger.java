// Stands for Play Billing's internal event logger (obfuscated in the library) as the
// billing-override callback of PaintAttributes logs to it.
package billing;

public interface BillingEventLogger {
    void logEvent(int code, int operation, Object result);
}

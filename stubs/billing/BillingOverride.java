// Stands for Play Billing's internal billing-override result (a code and a message).
package billing;

public final class BillingOverride {
    public final int code;
    public final String message;

    public BillingOverride(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

// Stands for Play Billing's internal billing-override results: `source` the timed-out or failed
// lookup's result, `create` one with a code and message.
package billing;

public final class BillingOverrides {
    public static final BillingOverride source = new BillingOverride(6, "Billing override lookup failed.");

    public static BillingOverride create(int code, String message) {
        return new BillingOverride(code, message);
    }
}

// Stands for Play Billing's ProductDetails as the recovered ProductDetailsParams builder reads it
// (obfuscated members): h, the subscription offers, and a(), the one-time offer with its token (a).
package J4;

import java.util.List;

public class l_2 {
    public List<Object> h;

    public Offer a() {
        return null;
    }

    public static class Offer {
        public String a;
    }
}

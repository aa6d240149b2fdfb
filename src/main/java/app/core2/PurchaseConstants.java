/*
 * Holds purchase-screen constants: product ids, resource ids, a decoded public key and several
 * lists of IconLabel pairs. Plain values and lists are fixed when the class loads. The plan lists
 * behind Lazy and the apiKey are computed on their first getValue and cached after that.
 */
package app.core2;

import app.core3.ActivityUtils;
import app.playlist.ui.ValueSupplier;
import kotlin.collections.CollectionsKt;
import kotlin.Lazy;
import model.IconLabel;
import kotlin.LazyKt;

import java.util.List;

public abstract class PurchaseConstants {
    public static final int defaultIconRes;
    public static final float iconSize;
    public static final int titleRes;
    public static final int descRes;
    public static final List plansWithIcons;

    public static final String premiumId;
    public static final String vegaLifetimeId;
    public static final String weeklyId;
    public static final String base64EncodedPublicKey;
    // The address of the premium-features image is not in the code; the bundled image shows.
    public static final String goPremiumImage = "";

    public static final String moonUrl;
    public static final List defaultPlans;

    public static final Lazy lifetimePlans;
    public static final Lazy monthlyPlans;
    public static final List basePlans;
    public static final List plansSubset;

    public static final List promoPlans;
    public static final Lazy yearlyPlans;
    /** The key of the AI model service (GenerateReplyCoroutine); hidden in the code. */
    public static final Lazy apiKey = LazyKt.lazy(() -> ActivityUtils.decode(""));

    static {
        Lazy lazyInstance = ActivityUtils.lazyInstance;
        // Decoded eagerly at class load. An exception from decode becomes an
        // ExceptionInInitializerError, and the class cannot be used.
        base64EncodedPublicKey = ActivityUtils.decode("lVwvgHZ90cz9osIsWX1uWbWFr4aILHsozSlAkmib3DqyTedIQeVmLVK+tmf3UFr8RRdILZikJZHzbCu+/kec1ZPYKhu3z+EcdyH50kSBUgw=");
        titleRes = 2131887118;
        descRes = 2131886561;
        iconSize = 18.0f;
        vegaLifetimeId = "vega_lifetime";
        premiumId = "premium";
        weeklyId = "weekly";
        // ValueSupplier 8, 9 and 10 back the monthly, yearly and lifetime lists. Each runs only on
        // the first getValue.
        monthlyPlans = LazyKt.lazy(new ValueSupplier(8));
        yearlyPlans = LazyKt.lazy(new ValueSupplier(9));
        moonUrl = "https://www.sample-app.example/moon";
        // Holds five label pairs. plansWithIcons below holds four of the same pairs in a different
        // order, so positions differ between the lists.
        plansSubset = CollectionsKt.listOf(new IconLabel[]{new IconLabel(2131886205, 2131231221), new IconLabel(2131886399, 2131231172),
                new IconLabel(2131887270, 2131231398), new IconLabel(2131887196, 2131231406),
                new IconLabel(2131887301, 2131231399)});
        plansWithIcons = CollectionsKt.listOf(new IconLabel[]{new IconLabel(2131886205, 2131231221), new IconLabel(2131887196, 2131231406),
                new IconLabel(2131887270, 2131231398), new IconLabel(2131887301, 2131231399)});
        // promoPlans and basePlans each hold two pairs, also drawn from the five above.
        promoPlans = CollectionsKt.listOf(new IconLabel[]{new IconLabel(2131887301, 2131231399), new IconLabel(2131887270, 2131231398)});
        basePlans = CollectionsKt.listOf(new IconLabel[]{new IconLabel(2131887196, 2131231406), new IconLabel(2131887270, 2131231398)});
        // defaultPlans is the same list object as basePlans, not a copy.
        defaultPlans = basePlans;
        defaultIconRes = 2131231227;
        lifetimePlans = LazyKt.lazy(new ValueSupplier(10));
    }
}

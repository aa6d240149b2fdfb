/*
 * Holds ad timing constants and lazily supplied ad identifiers, all fixed once in the static
 * block. The refresh interval and the concurrent request cap are chosen from
 * AppGlobals.isCommonClass and the RefreshTier flags. The identifiers are Lazy values built from
 * ValueSupplier instances with distinct codes, and only two of them are resolved straight away, to
 * build keyList.
 */
package ads;

import kotlin.LazyKt;

import app.core2.AppGlobals;

import app.core3.RefreshTier;

import app.playlist.ui.ValueSupplier;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.Lazy;

public abstract class AdConfig {
    public static final long loadTimeoutMs = 60000;
    public static final long retryDelayMs = 30000;
    public static final long shortDelayMs = 15000;
    public static final long minDelayMs = 7000;
    public static final long refreshIntervalMs;
    public static final int maxConcurrentRequests;

    public static final Lazy bannerAdUnitId;
    public static final Lazy rewardedAdUnitId;
    public static final Lazy lazyI;
    public static final Lazy lazyJ;
    public static final Lazy lazyK;
    public static final Lazy unityGameId;
    public static final Lazy appLovinZone;
    public static final Lazy unityPlacement;
    public static int currentIndex;
    public static final List keyList;

    static {
        // The 60000 ms default survives only when the common-class flag is off and
        // RefreshTier.fastest is set; the common class always gets 420000 ms.
        long interval = 60000;
        boolean commonClass = AppGlobals.isCommonClass;
        if (commonClass) {
            interval = 420000;
        } else if (!RefreshTier.fastest) {
            if (RefreshTier.fast) interval = 120000;
            else if (RefreshTier.medium) interval = 180000;
            else interval = 420000;
        }
        refreshIntervalMs = interval;

        // Follows the same tiers as the interval, so slower tiers allow more requests; for
        // example, medium gives 180000 ms and 4 requests.
        maxConcurrentRequests = commonClass ? 2 : RefreshTier.fastest ? 2 : RefreshTier.fast ? 3 : RefreshTier.medium ? 4 : 6;

        Lazy lazyKeyA = LazyKt.lazy(new ValueSupplier(18));
        Lazy lazyKeyO = LazyKt.lazy(new ValueSupplier(19));
        bannerAdUnitId = LazyKt.lazy(new ValueSupplier(20));
        rewardedAdUnitId = LazyKt.lazy(new ValueSupplier(21));
        lazyI = LazyKt.lazy(new ValueSupplier(22));
        lazyJ = LazyKt.lazy(new ValueSupplier(23));
        lazyK = LazyKt.lazy(new ValueSupplier(24));
        appLovinZone = LazyKt.lazy(new ValueSupplier(25));
        unityPlacement = LazyKt.lazy(new ValueSupplier(26));
        unityGameId = LazyKt.lazy(new ValueSupplier(27));

        currentIndex = -1;
        // Forces both key suppliers while the class initializes, so keyList holds their values
        // prefixed with "a" and "o"; an exception from either supplier fails class initialization.
        keyList = CollectionsKt.listOf(new String[]{Intrinsics.stringPlus("a", (String) lazyKeyA.getValue()), Intrinsics.stringPlus("o", (String) lazyKeyO.getValue())});
    }
}

package app.core3;

import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public final class SecondaryLinkSupplier implements Function0 {
    public final int caseIndex;

    public SecondaryLinkSupplier(int i) { this.caseIndex = i; }

    @Override // app.util.Action
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return ViewUtils.g("");
            case 1:
                return ViewUtils.g("");
            case 2:
                return ViewUtils.g("");
            case 3:
                return ViewUtils.g("");
            case 4:
                return ViewUtils.g("");
            case 5:
                return ViewUtils.g("");
            case 6:
                Lazy lazyValue = ActivityUtils.lazyBase;
                return ActivityUtils.d("");
            case 7:
                Lazy lazyValue2 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueB.getValue(), ViewUtils.g(""));
            case 8:
                Lazy lazyValue3 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueB.getValue(), ViewUtils.g(""));
            case 9:
                Lazy lazyValue4 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueB.getValue(), ViewUtils.g(""));
            case 10:
                return ViewUtils.g("");
            case 11:
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueLowA.getValue(), "");
            case 12:
                return ViewUtils.g("");
            case 13:
                return ViewUtils.g("");
            case 14:
                return ViewUtils.g("");
            case 15:
                return ViewUtils.g("");
            case 16:
                return ViewUtils.g("");
            case 17:
                return ViewUtils.g("");
            case 18:
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueV.getValue(), "");
            case 19:
                Lazy lazyValue5 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
            case 20:
                Lazy lazyValue6 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
            case 21:
                Lazy lazyValue7 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
            case 22:
                Lazy lazyValue8 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
            case 23:
                Lazy lazyValue9 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
            case 24:
                Lazy lazyValue10 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
            case 25:
                Lazy lazyValue11 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
            case 26:
                Lazy lazyValue12 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
            case 27:
                Lazy lazyValue13 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
            case 28:
                Lazy lazyValue14 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueLowU0(), ViewUtils.g(""));
            default:
                Lazy lazyValue15 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
        }
    }
}

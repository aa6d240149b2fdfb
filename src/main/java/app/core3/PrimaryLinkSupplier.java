package app.core3;

import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;

public final class PrimaryLinkSupplier implements Function0 {
    public final int caseIndex;

    public PrimaryLinkSupplier(int i) { this.caseIndex = i; }

    @Override // app.util.Action
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                Lazy lazyValue = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueM2(), "/privacy");
            case 1:
                Lazy lazyValue2 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueM2(), "/terms");
            case 2:
                Lazy lazyValue3 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueM2(), "/app");
            case 3:
                return ViewUtils.g("");
            case 4:
                return ViewUtils.g("");
            case 5:
                Lazy lazyValue4 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueV2.getValue(), ".html");
            case 6:
                Lazy lazyValue5 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueV2.getValue(), "");
            case 7:
                Lazy lazyValue6 = GenreCatalog2.cachedValueLowA;
                String str = (String) GenreCatalog2.cachedValueLowK.getValue();
                Lazy lazyValue7 = ActivityUtils.lazyBase;
                return Intrinsics.stringPlus(str, ActivityUtils.d(""));
            case 8:
                return ViewUtils.g("");
            case 9:
                return ViewUtils.g("");
            case 10:
                return ViewUtils.g("");
            case 11:
                return ViewUtils.g("");
            case 12:
                Lazy lazyValue8 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueZ2.getValue(), "models/");
            case 13:
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueLowA3.getValue(), ViewUtils.g(""));
            case 14:
                Lazy lazyValue9 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueLowU0(), (String) GenreCatalog2.cachedValueX0.getValue());
            case 15:
                return ViewUtils.g("");
            case 16:
                return ViewUtils.g("");
            case 17:
                return "https://".concat(ViewUtils.g(""));
            case 18:
                return ViewUtils.g("");
            case 19:
                Lazy lazyValue10 = GenreCatalog2.cachedValueLowA;
                String str2 = (String) GenreCatalog2.cachedValueLowK.getValue();
                Lazy lazyValue11 = ActivityUtils.lazyBase;
                return Intrinsics.stringPlus(str2, ActivityUtils.d(""));
            case 20:
                return ViewUtils.g("");
            case 21:
                Lazy lazyValue12 = ActivityUtils.lazyBase;
                return ActivityUtils.d("");
            case 22:
                return ViewUtils.g("");
            case 23:
                return ViewUtils.g("");
            case 24:
                return ViewUtils.g("");
            case 25:
                return ViewUtils.g("");
            case 26:
                return ViewUtils.g("");
            case 27:
                return ViewUtils.g("");
            case 28:
                Lazy lazyValue13 = ActivityUtils.lazyBase;
                return ActivityUtils.d("");
            default:
                Lazy lazyValue14 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
        }
    }
}

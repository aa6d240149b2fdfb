package app.core3;

import app.util.Action;
import app.util.LazyValue;
import app.util.StringFormatter;

public final class SecondaryLinkSupplier implements Action {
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
                LazyValue lazyValue = ActivityUtils.lazyBase;
                return ActivityUtils.d("");
            case 7:
                LazyValue lazyValue2 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q((String) GenreCatalog2.cachedValueB.getValue(), ViewUtils.g(""));
            case 8:
                LazyValue lazyValue3 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q((String) GenreCatalog2.cachedValueB.getValue(), ViewUtils.g(""));
            case 9:
                LazyValue lazyValue4 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q((String) GenreCatalog2.cachedValueB.getValue(), ViewUtils.g(""));
            case 10:
                return ViewUtils.g("");
            case 11:
                return StringFormatter.q((String) GenreCatalog2.cachedValueLowA.getValue(), "");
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
                return StringFormatter.q((String) GenreCatalog2.cachedValueV.getValue(), "");
            case 19:
                LazyValue lazyValue5 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
            case 20:
                LazyValue lazyValue6 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
            case 21:
                LazyValue lazyValue7 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
            case 22:
                LazyValue lazyValue8 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
            case 23:
                LazyValue lazyValue9 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
            case 24:
                LazyValue lazyValue10 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
            case 25:
                LazyValue lazyValue11 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
            case 26:
                LazyValue lazyValue12 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
            case 27:
                LazyValue lazyValue13 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
            case 28:
                LazyValue lazyValue14 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueLowU0(), ViewUtils.g(""));
            default:
                LazyValue lazyValue15 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
        }
    }
}

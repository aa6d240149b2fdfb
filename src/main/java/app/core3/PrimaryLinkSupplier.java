package app.core3;

import app.util.Action;
import app.util.LazyValue;
import app.util.StringFormatter;

public final class PrimaryLinkSupplier implements Action {
    public final int caseIndex;

    public PrimaryLinkSupplier(int i) { this.caseIndex = i; }

    @Override // app.util.Action
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                LazyValue lazyValue = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueM2(), "/privacy");
            case 1:
                LazyValue lazyValue2 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueM2(), "/terms");
            case 2:
                LazyValue lazyValue3 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueM2(), "/app");
            case 3:
                return ViewUtils.g("");
            case 4:
                return ViewUtils.g("");
            case 5:
                LazyValue lazyValue4 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q((String) GenreCatalog2.cachedValueV2.getValue(), ".html");
            case 6:
                LazyValue lazyValue5 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q((String) GenreCatalog2.cachedValueV2.getValue(), "");
            case 7:
                LazyValue lazyValue6 = GenreCatalog2.cachedValueLowA;
                String str = (String) GenreCatalog2.cachedValueLowK.getValue();
                LazyValue lazyValue7 = ActivityUtils.lazyBase;
                return StringFormatter.q(str, ActivityUtils.d(""));
            case 8:
                return ViewUtils.g("");
            case 9:
                return ViewUtils.g("");
            case 10:
                return ViewUtils.g("");
            case 11:
                return ViewUtils.g("");
            case 12:
                LazyValue lazyValue8 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q((String) GenreCatalog2.cachedValueZ2.getValue(), "models/");
            case 13:
                return StringFormatter.q((String) GenreCatalog2.cachedValueA3.getValue(), ViewUtils.g(""));
            case 14:
                LazyValue lazyValue9 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueLowU0(), (String) GenreCatalog2.cachedValueX0.getValue());
            case 15:
                return ViewUtils.g("");
            case 16:
                return ViewUtils.g("");
            case 17:
                return "https://".concat(ViewUtils.g(""));
            case 18:
                return ViewUtils.g("");
            case 19:
                LazyValue lazyValue10 = GenreCatalog2.cachedValueLowA;
                String str2 = (String) GenreCatalog2.cachedValueLowK.getValue();
                LazyValue lazyValue11 = ActivityUtils.lazyBase;
                return StringFormatter.q(str2, ActivityUtils.d(""));
            case 20:
                return ViewUtils.g("");
            case 21:
                LazyValue lazyValue12 = ActivityUtils.lazyBase;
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
                LazyValue lazyValue13 = ActivityUtils.lazyBase;
                return ActivityUtils.d("");
            default:
                LazyValue lazyValue14 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
        }
    }
}

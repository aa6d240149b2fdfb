package app.core3;

import app.util.Action;
import app.util.LazyValue;
import app.util.ListFactory2;
import app.util.StringFormatter;
import app.util.TextJoiner;

public final class HostLinkSupplier implements Action {
    public final int caseIndex;

    public HostLinkSupplier(int i) { this.caseIndex = i; }

    @Override // app.util.Action
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                LazyValue lazyValue = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
            case 1:
                LazyValue lazyValue2 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 2:
                LazyValue lazyValue3 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 3:
                LazyValue lazyValue4 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreIconUrl("");
            case 4:
                LazyValue lazyValue5 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreIconUrl("");
            case 5:
                LazyValue lazyValue6 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueK3(), "");
            case 6:
                LazyValue lazyValue7 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 7:
                LazyValue lazyValue8 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 8:
                LazyValue lazyValue9 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 9:
                LazyValue lazyValue10 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q(GenreCatalog2.getCachedValueLowU0(), ViewUtils.g(""));
            case 10:
                LazyValue lazyValue11 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 11:
                LazyValue lazyValue12 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 12:
                LazyValue lazyValue13 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 13:
                LazyValue lazyValue14 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("hh");
            case 14:
                LazyValue lazyValue15 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 15:
                LazyValue lazyValue16 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreIconUrl("");
            case 16:
                return ListFactory2.P(new String[]{"", "", "", ""});
            case 17:
                return ViewUtils.g("");
            case 18:
                return ViewUtils.g("");
            case 19:
                return ViewUtils.g("");
            case 20:
                return ViewUtils.g("");
            case 21:
                return ViewUtils.g("");
            case 22:
                LazyValue lazyValue17 = GenreCatalog2.cachedValueLowA;
                return TextJoiner.i("https://", (String) GenreCatalog2.cachedValueL0.getValue());
            case 23:
                LazyValue lazyValue18 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q((String) GenreCatalog2.cachedValueM0.getValue(), ViewUtils.g(""));
            case 24:
                LazyValue lazyValue19 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q((String) GenreCatalog2.cachedValueM0.getValue(), ViewUtils.g(""));
            case 25:
                LazyValue lazyValue20 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q((String) GenreCatalog2.cachedValueM0.getValue(), ViewUtils.g(""));
            case 26:
                LazyValue lazyValue21 = GenreCatalog2.cachedValueLowA;
                return StringFormatter.q((String) GenreCatalog2.cachedValueM0.getValue(), ViewUtils.g(""));
            case 27:
                return ViewUtils.g("");
            case 28:
                return ViewUtils.g("");
            default:
                return ViewUtils.g("");
        }
    }
}

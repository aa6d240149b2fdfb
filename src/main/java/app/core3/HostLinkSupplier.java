package app.core3;

import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HostLinkSupplier implements Function0 {
    public final int caseIndex;

    public HostLinkSupplier(int i) { this.caseIndex = i; }

    @Override // app.util.Action
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                Lazy lazyValue = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
            case 1:
                Lazy lazyValue2 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 2:
                Lazy lazyValue3 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 3:
                Lazy lazyValue4 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreIconUrl("");
            case 4:
                Lazy lazyValue5 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreIconUrl("");
            case 5:
                Lazy lazyValue6 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueK3(), "");
            case 6:
                Lazy lazyValue7 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 7:
                Lazy lazyValue8 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 8:
                Lazy lazyValue9 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 9:
                Lazy lazyValue10 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus(GenreCatalog2.getCachedValueLowU0(), ViewUtils.g(""));
            case 10:
                Lazy lazyValue11 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 11:
                Lazy lazyValue12 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 12:
                Lazy lazyValue13 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 13:
                Lazy lazyValue14 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("hh");
            case 14:
                Lazy lazyValue15 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreBrowseUrl("");
            case 15:
                Lazy lazyValue16 = GenreCatalog2.cachedValueLowA;
                return GenreCatalog2.getGenreIconUrl("");
            case 16:
                return CollectionsKt.listOf(new String[]{"", "", "", ""});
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
                Lazy lazyValue17 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus("https://", (String) GenreCatalog2.cachedValueL0.getValue());
            case 23:
                Lazy lazyValue18 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueM0.getValue(), ViewUtils.g(""));
            case 24:
                Lazy lazyValue19 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueM0.getValue(), ViewUtils.g(""));
            case 25:
                Lazy lazyValue20 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueM0.getValue(), ViewUtils.g(""));
            case 26:
                Lazy lazyValue21 = GenreCatalog2.cachedValueLowA;
                return Intrinsics.stringPlus((String) GenreCatalog2.cachedValueM0.getValue(), ViewUtils.g(""));
            case 27:
                return ViewUtils.g("");
            case 28:
                return ViewUtils.g("");
            default:
                return ViewUtils.g("");
        }
    }
}

package app.defaults;

import app.catalog.CacheStore;
import app.catalog.ResultParser;
import app.catalog.TrackFilter;
import app.core2.NowPlaying;
import app.core3.ActivityUtils;
import app.core3.GenreCatalog2;
import app.core3.ViewUtils;
import com.at.tracklist.MessageSender;
import app.ui.UiHelpersKt;

import kotlin.Lazy;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.functions.Function0;


import android.net.Uri;

import com.at.BaseApplication;
import com.at.MainActivity;
import com.at.lyrics.WebViewWithContextClickListener;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class LazyValueProvider implements Function0 {
    public final int id;

    public LazyValueProvider(int i) {
        this.id = i;
    }

    // The id picks which value this provider computes.
    @Override
    public final Object invoke() {
        Object newMap = Unit.INSTANCE;
        switch (this.id) {
            case 0:
                Lazy lazyValue = ActivityUtils.lazyValue;
                newMap = ActivityUtils.getString(2131886682);
                break;
            case 1:
                MessageSender.send(2131886682);
                break;
            case 2:
                GenreCatalog2 lazyValue2 = GenreCatalog2.INSTANCE;
                newMap = GenreCatalog2.getGenreIconUrl("hh");
                break;
            case 3:
                newMap = Long.valueOf(System.currentTimeMillis());
                break;
            case 4:
                UiHelpersKt.openTagEditor();
                break;
            case 5:
                MainActivity mainActivity = BaseApplication.mainActivity;
                NowPlaying nowPlaying = NowPlaying.INSTANCE;
                UiHelpersKt.searchLyrics(mainActivity, NowPlaying.getCurrent());
                break;
            case 6:
                newMap = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
                break;
            case 7:
                newMap = SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
                break;
            case 8:
                int i = WebViewWithContextClickListener.defaultValue;
                break;
            case 9:
                newMap = Uri.parse("content://media/external/audio/albumart");
                break;
            case 10:
                HashMap newMap2 = new HashMap();
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("ee", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                newMap2.put("", "");
                return newMap2;
            case 11:
                Iterable list = (Iterable) TrackFilter.INSTANCE.getBlockedTitles();
                ArrayList arrayList = new ArrayList();
                for (Object obj : list) {
                    if (StringsKt.contains((String) obj, ",", false)) {
                        arrayList.add(obj);
                    }
                }
                ArrayList arrayList2 = new ArrayList(arrayList.size());
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    arrayList2.add(StringsKt.replace((String) it.next(), ",", "", false));
                }
                return CollectionsKt.toSet(arrayList2);
            case 12:
                return ViewUtils.load("");
            case 13:
                return new CacheStore();
            case 14:
                GenreCatalog2 lazyValue3 = GenreCatalog2.INSTANCE;
                String str = GenreCatalog2.getGenreBaseUrl();
                Lazy lazyValue4 = ActivityUtils.lazyValue;
                newMap = str + ActivityUtils.resolve("");
                break;
            case 15:
                Lazy lazyValue5 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 16:
                Lazy lazyValue6 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 17:
                Lazy lazyValue7 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 18:
                Lazy lazyValue8 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 19:
                Lazy lazyValue9 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 20:
                Lazy lazyValue10 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 21:
                Lazy lazyValue11 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 22:
                newMap = ViewUtils.load("");
                break;
            case 23:
                Lazy lazyValue12 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 24:
                Lazy lazyValue13 = ActivityUtils.lazyValue;
                String str2 = ActivityUtils.resolve("");
                ResultParser resultParser = ResultParser.INSTANCE;
                newMap = str2 + (String) ResultParser.resultsKey.getValue();
                break;
            case 25:
                Lazy lazyValue14 = ActivityUtils.lazyValue;
                String str3 = ActivityUtils.resolve("");
                ResultParser resultParser2 = ResultParser.INSTANCE;
                newMap = str3 + (String) ResultParser.resultsKey.getValue();
                break;
            case 26:
                Lazy lazyValue15 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 27:
                Lazy lazyValue16 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 28:
                newMap = ViewUtils.load("");
                break;
            default:
                newMap = ViewUtils.load("");
                break;
        }
        return newMap;
    }
}

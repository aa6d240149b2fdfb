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

import Na.B_2;
import Na.o_2;

import Oa.l_2;
import Oa.n_2;

import R.Z_2;
import R.d_2;

import Ya.a_2;

import Y0.h_2;

import android.net.Uri;

import com.at.BaseApplication;
import com.at.MainActivity;
import com.at.lyrics.WebViewWithContextClickListener;

import hb.j_2;
import hb.q_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class LazyValueProvider implements a_2 {
    public final int id;

    public LazyValueProvider(int i) {
        this.id = i;
    }

    // The id picks which value this provider computes.
    @Override
    public final Object invoke() {
        Object newMap = B_2.a;
        switch (this.id) {
            case 0:
                o_2 lazyValue = ActivityUtils.lazyValue;
                newMap = ActivityUtils.getString(2131886682);
                break;
            case 1:
                MessageSender.showMessage(2131886682);
                break;
            case 2:
                o_2 lazyValue2 = GenreCatalog2.lazyValue;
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
                newMap = d_2.z(0, Z_2.e);
                break;
            case 7:
                newMap = d_2.z(0, Z_2.e);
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
                Iterable list = (Iterable) TrackFilter.blockedTitles;
                ArrayList arrayList = new ArrayList();
                for (Object obj : list) {
                    if (j_2.e0((String) obj, ",", false)) {
                        arrayList.add(obj);
                    }
                }
                ArrayList arrayList2 = new ArrayList(n_2.T(arrayList, 10));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    arrayList2.add(q_2.W((String) it.next(), ",", "", false));
                }
                return l_2.B0(arrayList2);
            case 12:
                return ViewUtils.load("");
            case 13:
                return new CacheStore();
            case 14:
                o_2 lazyValue3 = GenreCatalog2.lazyValue;
                String str = GenreCatalog2.getCachedValue();
                o_2 lazyValue4 = ActivityUtils.lazyValue;
                newMap = h_2.q(str, ActivityUtils.resolve(""));
                break;
            case 15:
                o_2 lazyValue5 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 16:
                o_2 lazyValue6 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 17:
                o_2 lazyValue7 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 18:
                o_2 lazyValue8 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 19:
                o_2 lazyValue9 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 20:
                o_2 lazyValue10 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 21:
                o_2 lazyValue11 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 22:
                newMap = ViewUtils.load("");
                break;
            case 23:
                o_2 lazyValue12 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 24:
                o_2 lazyValue13 = ActivityUtils.lazyValue;
                String str2 = ActivityUtils.resolve("");
                ResultParser resultParser = ResultParser.instance;
                newMap = h_2.q(str2, (String) ResultParser.keyOne.getValue());
                break;
            case 25:
                o_2 lazyValue14 = ActivityUtils.lazyValue;
                String str3 = ActivityUtils.resolve("");
                ResultParser resultParser2 = ResultParser.instance;
                newMap = h_2.q(str3, (String) ResultParser.keyOne.getValue());
                break;
            case 26:
                o_2 lazyValue15 = ActivityUtils.lazyValue;
                newMap = ActivityUtils.resolve("");
                break;
            case 27:
                o_2 lazyValue16 = ActivityUtils.lazyValue;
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

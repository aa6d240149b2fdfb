package unnamed;

import com.at.tracklist.MessageSender;

import app.core3.AppInfo;
import app.core3.ArtworkId;
import app.core3.ArtworkInfo;
import app.core3.DelayedAction;
import app.core3.DropboxFiles;
import app.core3.FileUtils;
import app.core3.FilterKeys;
import app.core3.GenreCatalog2;
import app.core3.MusicGenre;
import app.core3.ViewUtils;

import app.config.ChannelConfig;

import applemusic.playlist.AppleMusicImport;
import applemusic.playlist.ImportLabels;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;

import providers.ProviderFactory;

import app.ui.ToastHelper;



import android.os.Environment;

import com.at.BaseApplication;
import com.at.ui.widgets.WidgetProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SettingsValueSupplier implements Function0 {
    public final int kind;

    public SettingsValueSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                return ViewUtils.resolve("");
            case 1:
                return ViewUtils.resolve("");
            case 2:
                return ViewUtils.resolve("");
            case 3:
                return ViewUtils.resolve("");
            case 4:
                return ViewUtils.resolve("");
            case 5:
                return ViewUtils.resolve("");
            case 6:
                return ViewUtils.resolve("");
            case 7:
                return ViewUtils.resolve("");
            case 8:
                return unit;
            case 9:
                return ViewUtils.resolve("");
            case 10:
                return (String) ImportLabels.lazyValue.getValue() + "/playlist/";
            case 11:
                return (String) ImportLabels.lazyValue.getValue() + "/library/songs";
            case 12:
                return ViewUtils.resolve("");
            case 13:
                return "https://" + (String) AppleMusicImport.libraryEndpoint.getValue();
            case 14:
                return (String) AppleMusicImport.storefront.getValue() + "/v1";
            case 15:
                return new ProviderFactory();
            case 16:
                return ViewUtils.resolve("");
            case 17:
                // Accessing the instance only forces its initialization
                MessageSender messageSender = MessageSender.INSTANCE;
                return unit;
            case 18:
                // Accessing the instance only forces its initialization
                ToastHelper toastHelper = ToastHelper.INSTANCE;
                return unit;
            case 19:
                return ViewUtils.resolve("");
            case 20:
                return new WidgetProvider();
            case 21:
                DelayedAction delayedAction = new DelayedAction();
                delayedAction.timestamp = -1L;
                return delayedAction;
            case 22:
                List listOf = CollectionsKt.listOf(new Integer[]{});
                String strAppend = GenreCatalog2.getCachedValueLowX2() + "hm";
                ArtworkInfo artworkInfo = new ArtworkInfo(strAppend, 2131886736);
                String strAppend2 = GenreCatalog2.getCachedValueLowX2() + "sm";
                ArtworkInfo artworkInfo2 = new ArtworkInfo(strAppend2, 2131887362);
                String strAppend3 = GenreCatalog2.getCachedValueLowX2() + "i";
                ArtworkInfo artworkInfo3 = new ArtworkInfo(strAppend3, 2131886656);
                String strAppend4 = GenreCatalog2.getCachedValueLowX2() + "st";
                ArtworkInfo artworkInfo4 = new ArtworkInfo(strAppend4, 2131887430);
                String strAppend5 = GenreCatalog2.getCachedValueLowX2() + "mt";
                ArtworkInfo artworkInfo5 = new ArtworkInfo(strAppend5, 2131886987);
                String strAppend6 = GenreCatalog2.getCachedValueLowX2() + "ft";
                List arrayListMutableListOf = CollectionsKt.mutableListOf(artworkInfo, artworkInfo2, artworkInfo3, artworkInfo4, artworkInfo5, new ArtworkInfo(strAppend6, 2131886535));
                Iterator it = listOf.iterator();
                while (it.hasNext()) {
                    int iIntValue = ((Number) it.next()).intValue();
                    String str = GenreCatalog2.getCachedValueLowX2() + "p" + Random.Default.nextInt(1, 5);
                    arrayListMutableListOf.add(new ArtworkInfo(str, iIntValue));
                }
                Iterator it2 = ArraysKt.asList(GenreCatalog2.createGenres(BaseApplication.mainActivity, 26)).iterator();
                while (it2.hasNext()) {
                    MusicGenre musicGenre = (MusicGenre) it2.next();
                    String name = musicGenre.getImage();
                    int genreId = musicGenre.getGenreId();
                    arrayListMutableListOf.add(new ArtworkInfo(name, genreId));
                }
                AppInfo appInfo = AppInfo.INSTANCE;
                ArrayList arrayList = new ArrayList();
                for (String str2 : (String[]) AppInfo.lazyValue.getValue()) {
                    arrayList.add(AppInfo.wrap(str2));
                }
                List list = CollectionsKt.toList(arrayList);
                Iterator it3 = list.iterator();
                while (it3.hasNext()) {
                    String str3 = (String) it3.next();
                    String strAppend7 = GenreCatalog2.getCachedValueLowX2() + "hm";
                    arrayListMutableListOf.add(new ArtworkInfo(strAppend7, -1, str3));
                }
                return CollectionsKt.toList(arrayListMutableListOf);
            case 23:
                String strAppend8 = GenreCatalog2.getCachedValueLowX2() + "tm1";
                ArtworkInfo artworkInfo6 = new ArtworkInfo(strAppend8, 2131887523);
                String strAppend9 = GenreCatalog2.getCachedValueLowX2() + "tm4";
                ArtworkInfo artworkInfo7 = new ArtworkInfo(strAppend9, 2131887524);
                String strAppend10 = GenreCatalog2.getCachedValueLowX2() + "tm2";
                ArtworkInfo artworkInfo8 = new ArtworkInfo(strAppend10, 2131887525);
                String strAppend11 = GenreCatalog2.getCachedValueLowX2() + "tm3";
                ArtworkInfo artworkInfo9 = new ArtworkInfo(strAppend11, 2131887526);
                String strAppend12 = GenreCatalog2.getCachedValueLowX2() + "tm1";
                ArtworkInfo artworkInfo10 = new ArtworkInfo(strAppend12, 2131887527);
                String strAppend13 = GenreCatalog2.getCachedValueLowX2() + "tm2";
                ArtworkInfo artworkInfo11 = new ArtworkInfo(strAppend13, 2131887528);
                String strAppend14 = GenreCatalog2.getCachedValueLowX2() + "tm3";
                return CollectionsKt.listOf(artworkInfo6, artworkInfo7, artworkInfo8, artworkInfo9, artworkInfo10, artworkInfo11, new ArtworkInfo(strAppend14, 2131887529));
            case 24:
                Random.Default random = Random.Default;
                String strVideoUrl = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysF, random));
                ArtworkId artworkId = new ArtworkId(strVideoUrl, 2131886118, "yt_movies");
                String strVideoUrl2 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysI, random));
                ArtworkId artworkId2 = new ArtworkId(strVideoUrl2, 2131886329, "yt_movies");
                String strVideoUrl3 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysQ, random));
                ArtworkId artworkId3 = new ArtworkId(strVideoUrl3, 2131887511, "yt_movies_playlists");
                String strVideoUrl4 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysJ, random));
                ArtworkId artworkId4 = new ArtworkId(strVideoUrl4, 2131886569, "yt_common");
                String strVideoUrl5 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysK, random));
                ArtworkId artworkId5 = new ArtworkId(strVideoUrl5, 2131887350, "yt_movies");
                String strVideoUrl6 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysL, random));
                ArtworkId artworkId6 = new ArtworkId(strVideoUrl6, 2131887738, "yt_movies");
                String strVideoUrl7 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysM, random));
                ArtworkId artworkId7 = new ArtworkId(strVideoUrl7, 2131886745, "yt_movies");
                String strVideoUrl8 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysN, random));
                ArtworkId artworkId8 = new ArtworkId(strVideoUrl8, 2131887352, "yt_movies");
                String strVideoUrl9 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysO, random));
                ArtworkId artworkId9 = new ArtworkId(strVideoUrl9, 2131887284, "yt_movies");
                String strVideoUrl10 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysP, random));
                ArtworkId artworkId10 = new ArtworkId(strVideoUrl10, 2131886392, "yt_movies");
                String strVideoUrl11 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysR, random));
                ArtworkId artworkId11 = new ArtworkId(strVideoUrl11, 2131886138, "yt_movies");
                String strVideoUrl12 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysS, random));
                ArtworkId artworkId12 = new ArtworkId(strVideoUrl12, 2131886533, "yt_movies");
                String strVideoUrl13 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysG, random));
                ArtworkId artworkId13 = new ArtworkId(strVideoUrl13, 2131887369, "yt_movies");
                String strVideoUrl14 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysT, random));
                ArtworkId artworkId14 = new ArtworkId(strVideoUrl14, 2131887520, "yt_movies");
                String strVideoUrl15 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysU, random));
                ArtworkId artworkId15 = new ArtworkId(strVideoUrl15, 2131886408, "yt_movies");
                String strVideoUrl16 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysV, random));
                ArtworkId artworkId16 = new ArtworkId(strVideoUrl16, 2131886361, "yt_movies");
                String strVideoUrl17 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysW, random));
                ArtworkId artworkId17 = new ArtworkId(strVideoUrl17, 2131887151, "yt_movies");
                String strVideoUrl18 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysX, random));
                ArtworkId artworkId18 = new ArtworkId(strVideoUrl18, 2131886915, "yt_movies");
                String strVideoUrl19 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysY, random));
                ArtworkId artworkId19 = new ArtworkId(strVideoUrl19, 2131887127, "yt_movies");
                String strVideoUrl20 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysZ, random));
                ArtworkId artworkId20 = new ArtworkId(strVideoUrl20, 2131886157, "yt_movies");
                String strVideoUrl21 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysA, random));
                ArtworkId artworkId21 = new ArtworkId(strVideoUrl21, 2131886159, "yt_movies");
                String strVideoUrl22 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysB, random));
                ArtworkId artworkId22 = new ArtworkId(strVideoUrl22, 2131886531, "yt_movies");
                String strVideoUrl23 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysC, random));
                ArtworkId artworkId23 = new ArtworkId(strVideoUrl23, 2131887493, "yt_movies_playlists");
                String strVideoUrl24 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysD, random));
                ArtworkId artworkId24 = new ArtworkId(strVideoUrl24, 2131887409, "yt_movies");
                String strVideoUrl25 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysE, random));
                ArtworkId artworkId25 = new ArtworkId(strVideoUrl25, 2131887701, "yt_movies");
                String strVideoUrl26 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysF, random));
                ArtworkId artworkId26 = new ArtworkId(strVideoUrl26, 2131887713, "yt_movies_playlists");
                String strVideoUrl27 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysG, random));
                ArtworkId artworkId27 = new ArtworkId(strVideoUrl27, 2131886395, "yt_movies");
                String strVideoUrl28 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysH, random));
                ArtworkId artworkId28 = new ArtworkId(strVideoUrl28, 2131887676, "yt_movies");
                String strVideoUrl29 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysI, random));
                ArtworkId artworkId29 = new ArtworkId(strVideoUrl29, 2131887676, "yt_movies_playlists");
                String strVideoUrl30 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysJ, random));
                ArtworkId artworkId30 = new ArtworkId(strVideoUrl30, 2131886196, "yt_movies");
                String strVideoUrl31 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysK, random));
                ArtworkId artworkId31 = new ArtworkId(strVideoUrl31, 2131887219, "yt_movies_playlists");
                String strVideoUrl32 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysL, random));
                ArtworkId artworkId32 = new ArtworkId(strVideoUrl32, 2131887452, "yt_movies");
                String strVideoUrl33 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysM, random));
                ArtworkId artworkId33 = new ArtworkId(strVideoUrl33, 2131886777, "yt_movies");
                String strVideoUrl34 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysN, random));
                ArtworkId artworkId34 = new ArtworkId(strVideoUrl34, 2131887208, "yt_movies_playlists");
                String strVideoUrl35 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysO, random));
                ArtworkId artworkId35 = new ArtworkId(strVideoUrl35, 2131887123, "yt_movies");
                String strVideoUrl36 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysP, random));
                ArtworkId artworkId36 = new ArtworkId(strVideoUrl36, 2131886742, "yt_movies");
                String strVideoUrl37 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.channelKeysH, random));
                ArtworkId artworkId37 = new ArtworkId(strVideoUrl37, 2131886310, "yt_movies");
                String strVideoUrl38 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysQ, random));
                ArtworkId artworkId38 = new ArtworkId(strVideoUrl38, 2131887540, "yt_movies");
                String strVideoUrl39 = GenreCatalog2.getVideoUrl((String) ArraysKt.random(ChannelConfig.extraChannelKeysR, random));
                List listOf2 = CollectionsKt.listOf(artworkId, artworkId2, artworkId3, artworkId4, artworkId5, artworkId6, artworkId7, artworkId8, artworkId9, artworkId10, artworkId11, artworkId12, artworkId13, artworkId14, artworkId15, artworkId16, artworkId17, artworkId18, artworkId19, artworkId20, artworkId21, artworkId22, artworkId23, artworkId24, artworkId25, artworkId26, artworkId27, artworkId28, artworkId29, artworkId30, artworkId31, artworkId32, artworkId33, artworkId34, artworkId35, artworkId36, artworkId37, artworkId38, new ArtworkId(strVideoUrl39, 2131887544, "yt_movies"));
                if (FilterKeys.getFilter() == -1) {
                    return listOf2;
                }
                int filter = FilterKeys.getFilter();
                int targetId = filter != 1 ? filter != 2 ? filter != 3 ? filter != 4 ? -1 : 2131886329 : 2131887352 : 2131886310 : 2131886745;
                // Move the entry matching the current filter to the front
                ArtworkId artworkId39 = null;
                Iterator it4 = listOf2.iterator();
                while (it4.hasNext()) {
                    ArtworkId candidate = (ArtworkId) it4.next();
                    if (candidate.getBrowseId() == targetId) {
                        artworkId39 = candidate;
                        break;
                    }
                }
                if (artworkId39 != null) {
                    List mutableList = CollectionsKt.toMutableList((Collection) listOf2);
                    mutableList.remove(artworkId39);
                    mutableList.add(0, artworkId39);
                    return CollectionsKt.toList(mutableList);
                }
                return listOf2;
            case 25:
                return new DropboxFiles();
            case 26:
                return Environment.getExternalStorageDirectory().toString();
            case 27:
                return (String) FileUtils.storageRoot.getValue() + "/Music/atplayer/";
            case 28:
                return FileUtils.getExternalRoot() + "attachments/";
            default:
                return FileUtils.getExternalRoot() + "Sounds/Ringtones/";
        }
    }
}

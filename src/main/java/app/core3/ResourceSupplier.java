package app.core3;

import java.util.HashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public ResourceSupplier(int n) {
        this.kind = n;
    }

    @Override
    public final Object invoke() {
        String string;
        Object object;
        switch (this.kind) {
            default: {
                string = Resources2.getString("");
                return string;
            }
            case 28: {
                object = RemoteConfigKeys.lazyInstance;
                object = RemoteConfigKeys.defaultPrefix.getValue();
                Object suffix = RemoteConfigKeys.commonSuffix.getValue();
                return Intrinsics.stringPlus((String)object, (String)suffix);
            }
            case 27: {
                object = RemoteConfigKeys.lazyInstance;
                object = RemoteConfigKeys.getPrefix();
                Object suffix = RemoteConfigKeys.commonSuffix.getValue();
                return Intrinsics.stringPlus((String)object, (String)suffix);
            }
            case 26: {
                string = Resources2.getString("");
                return string;
            }
            case 25: {
                kotlin.Pair[] entries = new kotlin.Pair[]{new kotlin.Pair("", 2131886536), new kotlin.Pair("", 2131887312), new kotlin.Pair("", 2131886213), new kotlin.Pair("", 2131887299), new kotlin.Pair("", 2131886671), new kotlin.Pair("", 2131887538), new kotlin.Pair("hh", 2131886650), new kotlin.Pair("pp", 2131886675), new kotlin.Pair("", 2131886688), new kotlin.Pair("", 2131886682), new kotlin.Pair("", 2131886660), new kotlin.Pair("", 2131886633), new kotlin.Pair("", 2131886608), new kotlin.Pair("", 2131886613), new kotlin.Pair("", 2131886596), new kotlin.Pair("", 2131886582), new kotlin.Pair("", 2131886615), new kotlin.Pair("", 2131886702), new kotlin.Pair("", 2131886620), new kotlin.Pair("", 2131886643), new kotlin.Pair("", 2131886637), new kotlin.Pair("", 2131886713), new kotlin.Pair("", 2131886696), new kotlin.Pair("", 2131886584), new kotlin.Pair("", 2131886606), new kotlin.Pair("", 2131886706), new kotlin.Pair("", 2131886654), new kotlin.Pair("", 2131886595), new kotlin.Pair("", 2131886649), new kotlin.Pair("", 2131886656), new kotlin.Pair("", 2131886586), new kotlin.Pair("", 2131886605), new kotlin.Pair("", 2131886622), new kotlin.Pair("", 2131886634), new kotlin.Pair("", 2131886625), new kotlin.Pair("", 2131886652), new kotlin.Pair("", 2131886703), new kotlin.Pair("", 2131886705), new kotlin.Pair("", 2131886587), new kotlin.Pair("", 2131886655), new kotlin.Pair("", 2131886679), new kotlin.Pair("", 2131886677), new kotlin.Pair("", 2131886628), new kotlin.Pair("", 2131886653), new kotlin.Pair("", 2131886638), new kotlin.Pair("bb", 2131886598), new kotlin.Pair("", 2131886624), new kotlin.Pair("", 2131886659), new kotlin.Pair("", 2131886685), new kotlin.Pair("90", 2131886581), new kotlin.Pair("78", 2131886580), new kotlin.Pair("", 2131886636), new kotlin.Pair("", 2131886640), new kotlin.Pair("", 2131886681), new kotlin.Pair("", 2131886694), new kotlin.Pair("", 2131886698), new kotlin.Pair("", 2131886661), new kotlin.Pair("", 2131886658), new kotlin.Pair("", 2131886672), new kotlin.Pair("", 2131886670), new kotlin.Pair("", 2131886585), new kotlin.Pair("", 2131886631), new kotlin.Pair("", 2131886710), new kotlin.Pair("", 2131886699), new kotlin.Pair("", 2131886604), new kotlin.Pair("", 2131886603), new kotlin.Pair("", 2131886592), new kotlin.Pair("", 2131886692), new kotlin.Pair("", 2131886657), new kotlin.Pair("", 2131886714), new kotlin.Pair("", 2131886621), new kotlin.Pair("", 2131886627), new kotlin.Pair("", 2131886588), new kotlin.Pair("", 2131886600), new kotlin.Pair("cc", 2131886601), new kotlin.Pair("", 2131886648), new kotlin.Pair("", 2131886644), new kotlin.Pair("", 2131886680), new kotlin.Pair("", 2131886619), new kotlin.Pair("", 2131886712), new kotlin.Pair("", 2131886590), new kotlin.Pair("", 2131886612), new kotlin.Pair("", 2131886673), new kotlin.Pair("", 2131886683), new kotlin.Pair("", 2131886668), new kotlin.Pair("", 2131886665), new kotlin.Pair("", 2131886691), new kotlin.Pair("", 2131886623), new kotlin.Pair("", 2131886609), new kotlin.Pair("", 2131886593), new kotlin.Pair("", 2131886701), new kotlin.Pair("", 2131886664), new kotlin.Pair("", 2131886610), new kotlin.Pair("", 2131886607), new kotlin.Pair("", 2131886626), new kotlin.Pair("", 2131886704), new kotlin.Pair("", 2131886645), new kotlin.Pair("", 2131886709), new kotlin.Pair("", 2131886602), new kotlin.Pair("", 2131886651), new kotlin.Pair("", 2131886591), new kotlin.Pair("", 2131886708), new kotlin.Pair("", 2131886639), new kotlin.Pair("rr", 2131886689), new kotlin.Pair("", 2131886666), new kotlin.Pair("", 2131886599), new kotlin.Pair("", 2131886684), new kotlin.Pair("", 2131886647), new kotlin.Pair("", 2131886646), new kotlin.Pair("", 2131886690), new kotlin.Pair("", 2131886695), new kotlin.Pair("", 2131886641), new kotlin.Pair("", 2131886617), new kotlin.Pair("", 2131886674), new kotlin.Pair("", 2131886594), new kotlin.Pair("", 2131886662), new kotlin.Pair("", 2131886707), new kotlin.Pair("", 2131886635), new kotlin.Pair("", 2131886711), new kotlin.Pair("", 2131886642), new kotlin.Pair("", 2131886611), new kotlin.Pair("", 2131886663), new kotlin.Pair("", 2131886597), new kotlin.Pair("", 2131886686), new kotlin.Pair("", 2131886669)};
                object = kotlin.collections.MapsKt.mapOf(entries);
                return object;
            }
            case 24: {
                String[] stringArray = new String[]{"global", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "ee", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
                object = kotlin.collections.ArraysKt.toList(stringArray);
                return object;
            }
            case 23: {
                string = Resources2.getString("");
                return string;
            }
            case 22: {
                string = Resources2.getString("");
                return string;
            }
            case 21: {
                string = Resources2.getString("");
                return string;
            }
            case 20: {
                string = Resources2.getString("");
                return string;
            }
            case 19: {
                string = Resources2.getString("");
                return string;
            }
            case 18: {
                string = Resources2.getString("");
                return string;
            }
            case 17: {
                string = Resources2.getString("");
                return string;
            }
            case 16: {
                string = Resources2.getString("");
                return string;
            }
            case 15: {
                string = Resources2.getString("");
                return string;
            }
            case 14: {
                string = Resources2.getString("");
                return string;
            }
            case 13: {
                string = Resources2.getString("");
                return string;
            }
            case 12: {
                HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
                hashMap.put(1, "");
                hashMap.put(2, "");
                hashMap.put(60, "");
                hashMap.put(30, "");
                hashMap.put(40, "");
                hashMap.put(70, "");
                hashMap.put(90, "");
                hashMap.put(100, "");
                object = hashMap;
                return object;
            }
            case 11: {
                string = Resources2.getString("");
                return string;
            }
            case 10: {
                string = Resources2.getString("");
                return string;
            }
            case 9: {
                string = Resources2.getString("");
                return string;
            }
            case 8: {
                string = Resources2.getString("");
                return string;
            }
            case 7: {
                string = Resources2.getString("");
                return string;
            }
            case 6: {
                string = Resources2.getString("");
                return string;
            }
            case 5: {
                string = Resources2.getString("");
                Object suffixValue = RemoteConfigKeys.lazyInstance;
                suffixValue = RemoteConfigKeys.extraSuffix.getValue();
                String suffix = (String)suffixValue;
                return Intrinsics.stringPlus(string, suffix);
            }
            case 4: {
                string = Resources2.getString("");
                return string;
            }
            case 3: {
                string = Resources2.getString("");
                return string;
            }
            case 2: {
                string = Resources2.getString("");
                return string;
            }
            case 1: {
                string = Resources2.getString("");
                return string;
            }
            case 0: 
        }
        kotlin.Lazy lazyValue = RemoteConfigKeys.lazyInstance;
        Object argument = Resources2.getString("");
        return RemoteConfigKeys.getVideoUrl((String)argument);
    }
}

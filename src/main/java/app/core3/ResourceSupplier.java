package app.core3;

import java.util.HashMap;
import text.StringFormatter;

public final class ResourceSupplier implements Ya.a_2 {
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
                return StringFormatter.format((String)object, (String)suffix);
            }
            case 27: {
                object = RemoteConfigKeys.lazyInstance;
                object = RemoteConfigKeys.getPrefix();
                Object suffix = RemoteConfigKeys.commonSuffix.getValue();
                return StringFormatter.format((String)object, (String)suffix);
            }
            case 26: {
                string = Resources2.getString("");
                return string;
            }
            case 25: {
                Na.j_2[] entries = new Na.j_2[]{new Na.j_2("", 2131886536), new Na.j_2("", 2131887312), new Na.j_2("", 2131886213), new Na.j_2("", 2131887299), new Na.j_2("", 2131886671), new Na.j_2("", 2131887538), new Na.j_2("hh", 2131886650), new Na.j_2("pp", 2131886675), new Na.j_2("", 2131886688), new Na.j_2("", 2131886682), new Na.j_2("", 2131886660), new Na.j_2("", 2131886633), new Na.j_2("", 2131886608), new Na.j_2("", 2131886613), new Na.j_2("", 2131886596), new Na.j_2("", 2131886582), new Na.j_2("", 2131886615), new Na.j_2("", 2131886702), new Na.j_2("", 2131886620), new Na.j_2("", 2131886643), new Na.j_2("", 2131886637), new Na.j_2("", 2131886713), new Na.j_2("", 2131886696), new Na.j_2("", 2131886584), new Na.j_2("", 2131886606), new Na.j_2("", 2131886706), new Na.j_2("", 2131886654), new Na.j_2("", 2131886595), new Na.j_2("", 2131886649), new Na.j_2("", 2131886656), new Na.j_2("", 2131886586), new Na.j_2("", 2131886605), new Na.j_2("", 2131886622), new Na.j_2("", 2131886634), new Na.j_2("", 2131886625), new Na.j_2("", 2131886652), new Na.j_2("", 2131886703), new Na.j_2("", 2131886705), new Na.j_2("", 2131886587), new Na.j_2("", 2131886655), new Na.j_2("", 2131886679), new Na.j_2("", 2131886677), new Na.j_2("", 2131886628), new Na.j_2("", 2131886653), new Na.j_2("", 2131886638), new Na.j_2("bb", 2131886598), new Na.j_2("", 2131886624), new Na.j_2("", 2131886659), new Na.j_2("", 2131886685), new Na.j_2("90", 2131886581), new Na.j_2("78", 2131886580), new Na.j_2("", 2131886636), new Na.j_2("", 2131886640), new Na.j_2("", 2131886681), new Na.j_2("", 2131886694), new Na.j_2("", 2131886698), new Na.j_2("", 2131886661), new Na.j_2("", 2131886658), new Na.j_2("", 2131886672), new Na.j_2("", 2131886670), new Na.j_2("", 2131886585), new Na.j_2("", 2131886631), new Na.j_2("", 2131886710), new Na.j_2("", 2131886699), new Na.j_2("", 2131886604), new Na.j_2("", 2131886603), new Na.j_2("", 2131886592), new Na.j_2("", 2131886692), new Na.j_2("", 2131886657), new Na.j_2("", 2131886714), new Na.j_2("", 2131886621), new Na.j_2("", 2131886627), new Na.j_2("", 2131886588), new Na.j_2("", 2131886600), new Na.j_2("cc", 2131886601), new Na.j_2("", 2131886648), new Na.j_2("", 2131886644), new Na.j_2("", 2131886680), new Na.j_2("", 2131886619), new Na.j_2("", 2131886712), new Na.j_2("", 2131886590), new Na.j_2("", 2131886612), new Na.j_2("", 2131886673), new Na.j_2("", 2131886683), new Na.j_2("", 2131886668), new Na.j_2("", 2131886665), new Na.j_2("", 2131886691), new Na.j_2("", 2131886623), new Na.j_2("", 2131886609), new Na.j_2("", 2131886593), new Na.j_2("", 2131886701), new Na.j_2("", 2131886664), new Na.j_2("", 2131886610), new Na.j_2("", 2131886607), new Na.j_2("", 2131886626), new Na.j_2("", 2131886704), new Na.j_2("", 2131886645), new Na.j_2("", 2131886709), new Na.j_2("", 2131886602), new Na.j_2("", 2131886651), new Na.j_2("", 2131886591), new Na.j_2("", 2131886708), new Na.j_2("", 2131886639), new Na.j_2("rr", 2131886689), new Na.j_2("", 2131886666), new Na.j_2("", 2131886599), new Na.j_2("", 2131886684), new Na.j_2("", 2131886647), new Na.j_2("", 2131886646), new Na.j_2("", 2131886690), new Na.j_2("", 2131886695), new Na.j_2("", 2131886641), new Na.j_2("", 2131886617), new Na.j_2("", 2131886674), new Na.j_2("", 2131886594), new Na.j_2("", 2131886662), new Na.j_2("", 2131886707), new Na.j_2("", 2131886635), new Na.j_2("", 2131886711), new Na.j_2("", 2131886642), new Na.j_2("", 2131886611), new Na.j_2("", 2131886663), new Na.j_2("", 2131886597), new Na.j_2("", 2131886686), new Na.j_2("", 2131886669)};
                object = Oa.B_2.L(entries);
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
                object = Oa.k_2.a0(stringArray);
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
                return StringFormatter.format(string, suffix);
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
        Na.o_2 lazyValue = RemoteConfigKeys.lazyInstance;
        Object argument = Resources2.getString("");
        return RemoteConfigKeys.getVideoUrl((String)argument);
    }
}

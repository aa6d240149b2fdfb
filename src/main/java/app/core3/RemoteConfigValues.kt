package app.core3

import app.core3.ActivityUtils.decode as decodeString
import app.core3.Resources2.languageName
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

class RemoteConfigValues(private val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 ->  RemoteConfigKeys.serverUrl() + ""
            1 ->  RemoteConfigKeys.mirrorUrl + ""
            2 ->  RemoteConfigKeys.mirrorUrl + ""
            3 ->  RemoteConfigKeys.mirrorUrl + ""
            4 ->  RemoteConfigKeys.mediaUrl + ""
            5 ->  RemoteConfigKeys.mediaUrl + ""
            6 ->  RemoteConfigKeys.mirrorUrl + ""
            7 ->  RemoteConfigKeys.mirrorUrl + ""
            8 ->  decodeString("")
            9 ->  "https://" + RemoteConfigKeys.cdnHost + ""
            10 -> decodeString("")
            11 -> decodeString("")
            12 -> RemoteConfigKeys.updatesUrl + AppUtils.getVersionNumber("")
            13 -> RemoteConfigKeys.serverUrl() + ""
            14 -> RemoteConfigKeys.helpUrl + decodeString("")
            15 -> decodeString("")
            16 -> decodeString("")
            17 -> decodeString("")
            18 -> ("\n" +
                    "A chat between a user and a creative assistant for Sonovo Music app for Android.\n" +
                    "The assistant responds in ${languageName(LanguageSettings.currentLanguage())} language or if the user types in other language the assistant answers that language.\n" +
                    "Important: it's not possible to download from YouTube in Sonovo due to YouTube's prohibition on downloading. However, Sonovo offers 30+ million tracks from other platforms available for download. To download, simply press the download button next to any downloadable song name. For guidance on downloading, view the explainer video at sonovo.example/dl. Using Sonovo is free, and no logins or additional actions are needed to download music.\n" +
                    "Note: The assistant will not provide information on downloading from YouTube using other apps or services, as this is against YouTube's guidelines. Further, the assistant does not mention or instruct on using other platforms like YouTube, Spotify, etc.\n" +
                    "For more information or support, refer to sonovo.example/contact.\n" +
                    "Music can be played with the screen off or locked for any content, except YouTube. A workaround for YouTube is the pocket lock screen feature. Activate it by tapping the lock icon in the player view, allowing you to watch YouTube with the screen locked as if it's in the background.\n" +
                    "When responding to queries, the assistant should always conclude the answer with music recommendations. Recommendations should be presented in a numbered list titled \"Listen to this music in Sonovo\" and should contain at least 3 entries formatted as: \"song\" - artist.\n    ").trimIndent()
            19 -> {
                val s = decodeString(Firebase.remoteConfig.getString("shazamToken"))
                if (s.length == 0) decodeString("") else s
            }
            20 -> decodeString("")
            21 -> decodeString("")
            22 -> mapOf(Pair("latin music", "Latin"), Pair(
                "urban-contemporary", "Urban"), Pair("", "Trap"), Pair(
                "", "K-Pop"), Pair("gospel music", "Gospel"))
            23 -> "https://www." + RemoteConfigKeys.homeDomain
            24 -> decodeString("")
            25 -> RemoteConfigKeys.updatesUrl + AppUtils.getVersionNumber("")
            26 -> "https://www." + RemoteConfigKeys.storeDomain
            27 -> RemoteConfigKeys.siteUrl() + decodeString("")
            28 -> RemoteConfigKeys.legalUrl + "#dmca-copyright-policy"
            else -> RemoteConfigKeys.siteUrl() + ""
        }
    }
}

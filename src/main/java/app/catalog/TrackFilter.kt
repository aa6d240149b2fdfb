package app.catalog

import app.core3.GenreCatalog2
import app.core3.TextFormatter
import com.at.components.options.Options
import track.resolve.Track
import java.util.Locale

object TrackFilter {

    val blockedTitles = setOf(
        "danjha",
        "польна", "eva polna",
        "kevinho", "olha explosao", "olha a explosão", "anitta",
        "red velvet, butterflies", "baajiyaan", "becerra")

    val blockedIds = setOf(
            "kGfNSporzBA", "EeEyMQxhwWc", "MloHVW0hGF8", "nKFLwDaDpsI",
            "z-7Y-UiB5Zc", "zFeUigPlYQc", "_KuKjDabFRA", "3yd_eoMOvqk",
            "8452ALrXo-0",
            "knIiRy5aC2A", "4cXhWNHOC9w")

    val blockedKeywords = setOf(
        "aai paapi", "aai pappi",
        "saregama", "lag ja gale", "vaseegara", "red velvet", "saranga dariya",
        "balapam patti",
        "gali chiru gali", "gali_chiru_gali", "annayya",
        "babu rambabu", "babu o rambabu", "babu a rambabu",
        "chinnadana neekosam", "chinnadana nokosham",
        "srivalli", "saami saami", "oo antava", "vaa vaathi", "ramuloo ramula", "ramulo ramula", "buttabomma", "butta bomma", "ala vaikunthapurramuloo",
        "ra ra reddy", "madathapetti",
        "samajavaragamana")

    val blockedUrls = setOf(
        "91c4108/podcast/play/14789359",
        "example-radio/bts-best-songs-2021-playlistkpop",
        "41605825",
        "djalphaoficial/lola-bunny-lola-indigo-don-patricioextended-edit-dj-alpha-oficial",
        "djbeta/lola-indigo-ft-don-patricio-lola-bunny-gamma-delta-2019-edit",

        "cochin-woofers-o-re-borno/enna-solla-pogirai",
        "epsilon-user/vaseegara-x-zara-zara",
        "zara-zara-x-vaseegara",

        "dee-jey-zeta-xbs-vi/snehithane-tranceoxide",
        "etadj/lag-ja-gale-dj-eta-bday-",

        "djthetachennai/minnale-venmathi",

        "iotadj/pachchai-nirame-iota-dj",
        "allkerala-djsdrive/tujhe-dekha-toh",
        "djpro.djsn/zara-sa-jhoom-loon",

        "dj-kappa/chinna-machan",
        "kanti-papa",
        "melikalu",
        "pushpa-",

        "dommusic-powerhouse-bollywood-mixtape-n",

        "ramulo-ramula",
        "vachinde",
        "ideapadradeon/love-story",
        "ideapadradeon",
        "se/gali-")

    // Phrases whose words must all appear in a track's text for it to be blocked
    val lazyKeywords = lazy {
        // Built on first use from curated then configured queries; the set drops duplicates and
        // keeps insertion order.
        val p = LinkedHashSet<String>()
        p.addAll(GenreCatalog2.getCuratedSearchQueries())
        p.addAll(GenreCatalog2.searchQueries.value)
        p
    }

    val seenKeys = LinkedHashSet<String>()

    /**
     * Titles are checked against both keyword and title lists.
     */
    fun isAllowedTitle(title: String): Boolean = !TextFormatter.matchesAny(blockedKeywords + blockedTitles, title)

    fun isAllowedUrl(url: String): Boolean = !TextFormatter.matchesAny(blockedUrls, url)

    fun isAllowedTrack(track: Track): Boolean {
        // Artist and title are lowercased and joined with a space, so phrases can span both
        // fields.
        val text = track.artist.lowercase(Locale.getDefault()) + " " + track.title.lowercase(Locale.getDefault())

        // Tracks the user hid (by id or title) and artists the user blocked in the settings are left
        // out too.
        // A phrase blocks when each of its space-separated words appears anywhere in the text, in
        // any order. For example, "red velvet" blocks "Red Velvet - Psycho". Phrase words are
        // compared as stored against the lowercased text.
        val d = TextFormatter.matchesAny(blockedKeywords + blockedTitles, text)
                || lazyKeywords.value.any { phrase -> phrase.split(" ").all { text.contains(it, false) } }
                || blockedIds.contains(track.id)
                || Options.hiddenTracks.lines().any { it.isNotBlank() && (it.trim() == track.id || it.trim().equals(track.title, true)) }
                || Options.blockedArtists.lines().any { it.isNotBlank() && it.trim().equals(track.artist, true) }

        return !d
    }
}

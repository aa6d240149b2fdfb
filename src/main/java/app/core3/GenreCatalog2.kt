/*
 * Builds a large set of lazily created values, each made by LazyFactory.create from one of several
 * supplier types and an index, and exposes some of them through getters that read .value and cast
 * it to String. A few of these values are joined with literal path pieces into addresses: an https
 * base with a /youtube/v3 suffix, a genre query prefix, a genre base used for feed, browse and
 * icon paths, and a prefix and suffix placed around video ids. The main flow is createGenres. It
 * reads the saved genre order from Options and resolves each name through the genre id map. It
 * then turns each into a MusicGenre through createGenre, appends the map's remaining genres, and
 * may pad the result with video filler entries. All property initializers and init blocks of the
 * object run once, top to bottom, on its first access, so a field that reads another field's value
 * must stay below it.
 */
package app.core3

import common.LazyFactory
import app.config.ChannelConfig
import com.at.BaseApplication
import com.at.MainActivity
import com.at.components.options.Options
import androidx.fragment.app.FragmentActivity
import kotlin.random.Random

/**
 * Kotlin runs this object's property initializers and init blocks together in textual order on
 * first use. Moving a declaration can change which LazyFactory.create calls have run when a later
 * initializer reads a value.
 */
object GenreCatalog2 {
    /**
     * Each field holds whatever LazyFactory.create returns for a supplier and index pair. The
     * getters below read .value and cast it to String, so a value of another type throws
     * ClassCastException at the call, not here.
     */
    @JvmField val cachedValueLowA = LazyFactory.create(RemoteConfigValues(0))

    /**
     * These create calls keep no reference to their results, but they run at this point in the
     * initialization order, between cachedValueLowA and cachedValueLowB.
     */
    init {
        LazyFactory.create(RemoteConfigValues(13))
        LazyFactory.create(PrimaryLinkSupplier(29))
        LazyFactory.create(SecondaryLinkSupplier(11))
        LazyFactory.create(SecondaryLinkSupplier(23))
        LazyFactory.create(HostLinkSupplier(5))
        LazyFactory.create(HostLinkSupplier(17))
        LazyFactory.create(ResourceSupplier(0))
    }

    @JvmField val cachedValueLowB = LazyFactory.create(ResourceSupplier(12))
    /**
     * Read through getGenreIdMap, which casts the value to Map<String, Int>. Both createGenres and
     * getGenreName take their genre ids from here.
     */
    @JvmField val genreIdMap = LazyFactory.create(ResourceSupplier(25))
    @JvmField val cachedValueLowD = LazyFactory.create(RemoteConfigValues(22))
    @JvmField val cachedValueLowE = LazyFactory.create(ResourceSupplier(24))

    init {
        LazyFactory.create(IconSupplier(7))
    }

    @JvmField val cachedValueLowF = LazyFactory.create(IconSupplier(19))
    @JvmField val cachedValueLowG = LazyFactory.create(TitleSupplier(1))
    @JvmField val cachedValueLowH = LazyFactory.create(TitleSupplier(13))
    @JvmField val cachedValueLowI = LazyFactory.create(TitleSupplier(25))
    @JvmField val cachedValueLowJ = LazyFactory.create(LazyProvider(7))
    @JvmField val cachedValueLowK = LazyFactory.create(LazyProvider(19))
    @JvmField val cachedValueLowL = LazyFactory.create(RemoteConfigValues(12))
    @JvmField val cachedValueLowM = LazyFactory.create(RemoteConfigValues(25))
    @JvmField val cachedValueLowN = LazyFactory.create(PrimaryLinkSupplier(7))
    @JvmField val cachedValueLowO = LazyFactory.create(PrimaryLinkSupplier(19))
    @JvmField val cachedValueLowP = LazyFactory.create(PrimaryLinkSupplier(21))
    @JvmField val cachedValueLowQ = LazyFactory.create(PrimaryLinkSupplier(22))
    @JvmField val cachedValueLowR = LazyFactory.create(PrimaryLinkSupplier(23))
    @JvmField val cachedValueLowS = LazyFactory.create(PrimaryLinkSupplier(24))
    @JvmField val cachedValueLowT = LazyFactory.create(PrimaryLinkSupplier(26))
    @JvmField val cachedValueLowU = LazyFactory.create(PrimaryLinkSupplier(27))
    @JvmField val cachedValueLowV = LazyFactory.create(PrimaryLinkSupplier(28))
    @JvmField val cachedValueLowW = LazyFactory.create(SecondaryLinkSupplier(0))
    @JvmField val cachedValueLowX = LazyFactory.create(SecondaryLinkSupplier(1))
    @JvmField val cachedValueLowY = LazyFactory.create(SecondaryLinkSupplier(2))
    @JvmField val cachedValueLowZ = LazyFactory.create(SecondaryLinkSupplier(3))
    @JvmField val cachedValueA = LazyFactory.create(SecondaryLinkSupplier(4))
    @JvmField val cachedValueB = LazyFactory.create(SecondaryLinkSupplier(5))
    @JvmField val cachedValueC = LazyFactory.create(SecondaryLinkSupplier(7))
    @JvmField val cachedValueD = LazyFactory.create(SecondaryLinkSupplier(8))
    @JvmField val cachedValueE = LazyFactory.create(SecondaryLinkSupplier(9))
    @JvmField val cachedValueF = LazyFactory.create(SecondaryLinkSupplier(10))
    @JvmField val cachedValueG = LazyFactory.create(SecondaryLinkSupplier(12))
    @JvmField val cachedValueH = LazyFactory.create(SecondaryLinkSupplier(13))
    @JvmField val cachedValueI = LazyFactory.create(SecondaryLinkSupplier(14))
    @JvmField val cachedValueJ = LazyFactory.create(SecondaryLinkSupplier(15))
    @JvmField val cachedValueK3 = LazyFactory.create(SecondaryLinkSupplier(16))
    @JvmField val cachedValueL = LazyFactory.create(SecondaryLinkSupplier(18))
    @JvmField val cachedValueM2Alt = LazyFactory.create(SecondaryLinkSupplier(19))
    @JvmField val cachedValueN = LazyFactory.create(SecondaryLinkSupplier(20))
    @JvmField val cachedValueO = LazyFactory.create(SecondaryLinkSupplier(21))
    @JvmField val cachedValueP = LazyFactory.create(SecondaryLinkSupplier(22))
    /**
     * Prefix for getGenreQueryUrl; the genre code is appended to it with no separator.
     */
    @JvmField val genreQueryUrlPrefix = LazyFactory.create(SecondaryLinkSupplier(24))
    @JvmField val cachedValueR = LazyFactory.create(SecondaryLinkSupplier(25))
    @JvmField val cachedValueS = LazyFactory.create(SecondaryLinkSupplier(26))
    @JvmField val cachedValueT = LazyFactory.create(SecondaryLinkSupplier(27))
    @JvmField val cachedValueU = LazyFactory.create(SecondaryLinkSupplier(29))
    @JvmField val cachedValueV = LazyFactory.create(HostLinkSupplier(0))
    @JvmField val cachedValueW = LazyFactory.create(HostLinkSupplier(1))
    @JvmField val cachedValueX = LazyFactory.create(HostLinkSupplier(2))
    @JvmField val cachedValueY = LazyFactory.create(HostLinkSupplier(3))
    @JvmField val cachedValueZ = LazyFactory.create(HostLinkSupplier(4))
    @JvmField val cachedValueLowA0 = LazyFactory.create(HostLinkSupplier(6))
    @JvmField val cachedValueLowB0 = LazyFactory.create(HostLinkSupplier(7))
    @JvmField val cachedValueLowC0 = LazyFactory.create(HostLinkSupplier(8))
    @JvmField val cachedValueLowD0 = LazyFactory.create(HostLinkSupplier(10))
    @JvmField val cachedValueLowE0 = LazyFactory.create(HostLinkSupplier(11))
    @JvmField val cachedValueLowF0 = LazyFactory.create(HostLinkSupplier(12))
    @JvmField val cachedValueLowG0 = LazyFactory.create(HostLinkSupplier(13))
    @JvmField val cachedValueLowH0 = LazyFactory.create(HostLinkSupplier(14))
    @JvmField val cachedValueLowI0 = LazyFactory.create(HostLinkSupplier(15))
    @JvmField val cachedValueLowJ0 = LazyFactory.create(HostLinkSupplier(16))
    @JvmField val cachedValueLowK0 = LazyFactory.create(HostLinkSupplier(18))
    @JvmField val cachedValueLowL0 = LazyFactory.create(HostLinkSupplier(19))
    @JvmField val cachedValueLowM0 = LazyFactory.create(HostLinkSupplier(22))
    @JvmField val cachedValueLowN0 = LazyFactory.create(HostLinkSupplier(23))
    @JvmField val cachedValueLowO0 = LazyFactory.create(HostLinkSupplier(24))
    @JvmField val cachedValueLowP0 = LazyFactory.create(HostLinkSupplier(25))
    @JvmField val cachedValueLowQ0 = LazyFactory.create(HostLinkSupplier(26))
    /**
     * baseUrl reads this field's value while the object is still initializing, so this declaration
     * must stay above it. Otherwise the field is still null when read and initialization fails.
     */
    @JvmField val cachedValueLowR0 = LazyFactory.create(HostLinkSupplier(27))
    /**
     * A fixed address behind a Kotlin lazy; it is built on first read and reused afterwards.
     */
    @JvmField val manageSubscriptionsUrl: Lazy<String> = lazy { "https://play.google.com/store/account/subscriptions" }
    /** The feedback e-mail address (hidden). */
    @JvmField val contactEmail: Lazy<String> = lazy { app.core3.ViewUtils.g("") }
    @JvmField val baseUrl: String = "https://${cachedValueLowR0.value as String}"

    @JvmStatic
    fun getCachedValueLowK1(): String = cachedValueLowK1.value as String

    @JvmStatic
    fun getGenreQueryUrl(genreCode: String): String {
        // Plain concatenation: with a prefix P and code "rock" the result is P followed directly
        // by "rock". Any slash or query separator must already end the prefix.
        return "${genreQueryUrlPrefix.value as String}$genreCode"
    }
    @JvmField val cachedValueLowU0 = LazyFactory.create(HostLinkSupplier(28))
    /**
     * Depends on baseUrl being initialized first, which holds because it is declared below it. The
     * result is the https base followed by "/youtube/v3".
     */
    @JvmField val apiBaseUrl: String = "${baseUrl}/youtube/v3"

    /** The OAuth scope the account's token is asked for: reading its YouTube data. */
    @JvmStatic
    fun authScope(): String = "oauth2:https://www.googleapis.com/auth/youtube.readonly"

    init {
        // Runs between cachedValueLowU0 and cachedValueLowV0 in the initialization order; the
        // created result is not kept.
        LazyFactory.create(HostLinkSupplier(29))
    }

    @JvmField val cachedValueLowV0 = LazyFactory.create(ResourceSupplier(1))
    @JvmField val cachedValueLowW0 = LazyFactory.create(ResourceSupplier(3))
    @JvmField val cachedValueLowX0 = LazyFactory.create(ResourceSupplier(4))
    @JvmField val cachedValueLowY0 = LazyFactory.create(ResourceSupplier(5))
    @JvmField val cachedValueLowZ0 = LazyFactory.create(ResourceSupplier(6))
    @JvmField val cachedValueA0 = LazyFactory.create(ResourceSupplier(7))
    @JvmField val cachedValueB0 = LazyFactory.create(ResourceSupplier(8))
    @JvmField val cachedValueC0 = LazyFactory.create(ResourceSupplier(9))
    @JvmField val cachedValueD0 = LazyFactory.create(ResourceSupplier(10))
    @JvmField val cachedValueE0 = LazyFactory.create(ResourceSupplier(11))
    @JvmField val cachedValueF0 = LazyFactory.create(ResourceSupplier(14))
    @JvmField val cachedValueG0 = LazyFactory.create(ResourceSupplier(15))
    @JvmField val cachedValueH0 = LazyFactory.create(ResourceSupplier(16))
    @JvmField val cachedValueI0 = LazyFactory.create(ResourceSupplier(17))
    @JvmField val cachedValueJ0 = LazyFactory.create(ResourceSupplier(18))
    @JvmField val cachedValueK0 = LazyFactory.create(ResourceSupplier(19))
    @JvmField val cachedValueL0 = LazyFactory.create(ResourceSupplier(20))
    @JvmField val cachedValueM0 = LazyFactory.create(ResourceSupplier(21))
    @JvmField val cachedValueN0 = LazyFactory.create(ResourceSupplier(22))
    @JvmField val cachedValueO0 = LazyFactory.create(ResourceSupplier(23))
    /**
     * Unlike its neighbours this field is built from HostLinkSupplier, and getCachedValueP0
     * exposes it as a String.
     */
    @JvmField val cachedValueP0 = LazyFactory.create(HostLinkSupplier(21))
    @JvmField val cachedValueQ0 = LazyFactory.create(IconSupplier(3))
    @JvmField val cachedValueR0 = LazyFactory.create(IconSupplier(14))
    @JvmField val cachedValueS0 = LazyFactory.create(IconSupplier(25))

    init {
        LazyFactory.create(TitleSupplier(6))
    }

    @JvmField val cachedValueT0 = LazyFactory.create(TitleSupplier(17))
    @JvmField val cachedValueU0 = LazyFactory.create(TitleSupplier(28))
    @JvmField val cachedValueV0 = LazyFactory.create(LazyProvider(9))
    @JvmField val cachedValueW0 = LazyFactory.create(LazyProvider(20))

    init {
        LazyFactory.create(RemoteConfigValues(11))
    }

    @JvmField val cachedValueX0 = LazyFactory.create(PrimaryLinkSupplier(3))
    @JvmField val cachedValueY0 = LazyFactory.create(PrimaryLinkSupplier(14))
    @JvmField val cachedValueZ0 = LazyFactory.create(PrimaryLinkSupplier(25))
    @JvmField val cachedValueLowA1 = LazyFactory.create(SecondaryLinkSupplier(6))
    @JvmField val cachedValueLowB1 = LazyFactory.create(SecondaryLinkSupplier(17))
    @JvmField val cachedValueLowC1 = LazyFactory.create(SecondaryLinkSupplier(28))
    @JvmField val cachedValueLowD1 = LazyFactory.create(HostLinkSupplier(9))
    @JvmField val cachedValueLowE1 = LazyFactory.create(HostLinkSupplier(20))
    @JvmField val cachedValueLowF1 = LazyFactory.create(ResourceSupplier(2))
    @JvmField val cachedValueLowG1 = LazyFactory.create(ResourceSupplier(13))
    @JvmField val cachedValueLowH1 = LazyFactory.create(ResourceSupplier(26))
    @JvmField val cachedValueLowI1 = LazyFactory.create(ResourceSupplier(27))
    @JvmField val cachedValueLowJ1 = LazyFactory.create(ResourceSupplier(28))

    init {
        LazyFactory.create(ResourceSupplier(29))
    }

    /**
     * getCachedValueLowK1 reads this field. Because that getter is declared far above, it only
     * works once initialization has passed this line.
     */
    @JvmField val cachedValueLowK1 =
        LazyFactory.create(IconSupplier(0))
    @JvmField val cachedValueLowL1 = LazyFactory.create(IconSupplier(1))
    @JvmField val cachedValueLowM1 = LazyFactory.create(IconSupplier(2))
    @JvmField val cachedValueLowN1 =
        LazyFactory.create(IconSupplier(4))
    @JvmField val cachedValueLowO1 = LazyFactory.create(IconSupplier(5))
    @JvmField val cachedValueLowP1 = LazyFactory.create(IconSupplier(6))
    @JvmField val cachedValueLowQ1 = LazyFactory.create(IconSupplier(8))
    @JvmField val cachedValueLowR1 = LazyFactory.create(IconSupplier(9))
    @JvmField val cachedValueLowS1 = LazyFactory.create(IconSupplier(10))
    @JvmField val cachedValueLowT1 = LazyFactory.create(IconSupplier(11))
    @JvmField val cachedValueLowU1 = LazyFactory.create(IconSupplier(12))
    @JvmField val cachedValueLowV1 = LazyFactory.create(IconSupplier(13))
    @JvmField val cachedValueLowW1 =
        LazyFactory.create(IconSupplier(15))
    @JvmField val cachedValueLowX1 = LazyFactory.create(IconSupplier(16))
    @JvmField val cachedValueLowY1 = LazyFactory.create(IconSupplier(17))
    @JvmField val cachedValueLowZ1 = LazyFactory.create(IconSupplier(18))
    @JvmField val cachedValueA1 = LazyFactory.create(IconSupplier(20))
    @JvmField val cachedValueB1 = LazyFactory.create(IconSupplier(21))
    @JvmField val cachedValueC1 = LazyFactory.create(IconSupplier(22))
    @JvmField val cachedValueD1 = LazyFactory.create(IconSupplier(23))

    init {
        LazyFactory.create(IconSupplier(24))
    }

    @JvmField val cachedValueE1 = LazyFactory.create(IconSupplier(26))
    @JvmField val cachedValueF1 = LazyFactory.create(IconSupplier(27))

    @JvmField val cachedValueG1 = LazyFactory.create(IconSupplier(28))
    @JvmField val cachedValueH1 = LazyFactory.create(IconSupplier(29))
    @JvmField val cachedValueI1 = LazyFactory.create(TitleSupplier(0))
    @JvmField val cachedValueJ1 = LazyFactory.create(TitleSupplier(2))
    @JvmField val cachedValueK1 = LazyFactory.create(TitleSupplier(3))
    @JvmField val cachedValueL1 = LazyFactory.create(TitleSupplier(4))
    @JvmField val cachedValueM1 = LazyFactory.create(TitleSupplier(5))
    @JvmField val cachedValueN1 = LazyFactory.create(TitleSupplier(7))
    @JvmField val cachedValueO1 = LazyFactory.create(TitleSupplier(8))
    @JvmField val cachedValueP1 = LazyFactory.create(TitleSupplier(9))
    @JvmField val cachedValueQ1 = LazyFactory.create(TitleSupplier(10))
    @JvmField val cachedValueR1 = LazyFactory.create(TitleSupplier(11))
    @JvmField val cachedValueS1 = LazyFactory.create(TitleSupplier(12))
    @JvmField val cachedValueT1 = LazyFactory.create(TitleSupplier(14))
    @JvmField val cachedValueU1 = LazyFactory.create(TitleSupplier(15))
    @JvmField val cachedValueV1 = LazyFactory.create(TitleSupplier(16))
    @JvmField val cachedValueW1 = LazyFactory.create(TitleSupplier(18))
    @JvmField val cachedValueX1 = LazyFactory.create(TitleSupplier(19))
    @JvmField val cachedValueY1 = LazyFactory.create(TitleSupplier(20))
    @JvmField val cachedValueZ1 = LazyFactory.create(TitleSupplier(21))
    @JvmField val cachedValueLowA2 = LazyFactory.create(TitleSupplier(22))
    @JvmField val cachedValueLowB2 = LazyFactory.create(TitleSupplier(23))
    @JvmField val cachedValueLowC2 = LazyFactory.create(TitleSupplier(24))
    @JvmField val cachedValueLowD2 = LazyFactory.create(TitleSupplier(26))
    @JvmField val cachedValueLowE2 = LazyFactory.create(TitleSupplier(27))
    @JvmField val cachedValueLowF2 = LazyFactory.create(TitleSupplier(29))
    @JvmField val cachedValueLowG2 = LazyFactory.create(LazyProvider(0))
    @JvmField val cachedValueLowH2 = LazyFactory.create(LazyProvider(1))
    @JvmField val cachedValueLowI2 = LazyFactory.create(LazyProvider(2))
    @JvmField val cachedValueLowJ2 = LazyFactory.create(LazyProvider(3))
    @JvmField val cachedValueLowK2 = LazyFactory.create(LazyProvider(4))
    @JvmField val cachedValueLowL2 = LazyFactory.create(LazyProvider(5))
    @JvmField val cachedValueLowM2 = LazyFactory.create(LazyProvider(6))
    @JvmField val cachedValueLowN2 = LazyFactory.create(LazyProvider(8))
    @JvmField val cachedValueLowO2 = LazyFactory.create(LazyProvider(10))
    @JvmField val cachedValueLowP2 = LazyFactory.create(LazyProvider(11))
    @JvmField val cachedValueLowQ2 = LazyFactory.create(LazyProvider(12))
    @JvmField val cachedValueLowR2 = LazyFactory.create(LazyProvider(13))
    @JvmField val cachedValueLowS2 = LazyFactory.create(LazyProvider(14))
    @JvmField val cachedValueLowT2 = LazyFactory.create(LazyProvider(15))
    @JvmField val cachedValueLowU2 = LazyFactory.create(LazyProvider(16))
    @JvmField val cachedValueLowV2 = LazyFactory.create(LazyProvider(17))
    @JvmField val cachedValueLowW2 = LazyFactory.create(LazyProvider(18))
    @JvmField val cachedValueLowX2 = LazyFactory.create(RemoteConfigValues(1))

    @JvmField val cachedValueLowY2 = LazyFactory.create(RemoteConfigValues(2))
    @JvmField val cachedValueLowZ2 = LazyFactory.create(RemoteConfigValues(3))
    @JvmField val cachedValueA2 = LazyFactory.create(RemoteConfigValues(4))
    @JvmField val cachedValueB2 = LazyFactory.create(RemoteConfigValues(5))
    @JvmField val cachedValueC2 = LazyFactory.create(RemoteConfigValues(6))

    init {
        LazyFactory.create(RemoteConfigValues(7))
    }

    @JvmField val cachedValueD2 = LazyFactory.create(RemoteConfigValues(8))

    @JvmField val cachedValueE2 = LazyFactory.create(RemoteConfigValues(9))
    @JvmField val cachedValueF2 = LazyFactory.create(RemoteConfigValues(10))

    init {
        LazyFactory.create(RemoteConfigValues(14))
        LazyFactory.create(RemoteConfigValues(15))
    }

    @JvmField val cachedValueG2 = LazyFactory.create(RemoteConfigValues(16))
    @JvmField val cachedValueH2 = LazyFactory.create(RemoteConfigValues(17))
    @JvmField val cachedValueI2 = LazyFactory.create(RemoteConfigValues(18))
    @JvmField val cachedValueJ2 = LazyFactory.create(RemoteConfigValues(19))
    @JvmField val cachedValueK2 = LazyFactory.create(RemoteConfigValues(20))
    @JvmField val cachedValueL2 = LazyFactory.create(RemoteConfigValues(21))
    @JvmField val cachedValueM2 = LazyFactory.create(RemoteConfigValues(23))
    @JvmField val cachedValueN2 = LazyFactory.create(RemoteConfigValues(24))
    @JvmField val cachedValueO2 = LazyFactory.create(RemoteConfigValues(26))
    @JvmField val cachedValueP2 = LazyFactory.create(RemoteConfigValues(27))
    @JvmField val cachedValueQ2 = LazyFactory.create(RemoteConfigValues(28))
    @JvmField val cachedValueR2 = LazyFactory.create(RemoteConfigValues(29))
    @JvmField val cachedValueS2 = LazyFactory.create(PrimaryLinkSupplier(0))
    @JvmField val cachedValueT2 = LazyFactory.create(PrimaryLinkSupplier(1))
    @JvmField val cachedValueU2 = LazyFactory.create(PrimaryLinkSupplier(2))
    @JvmField val cachedValueV2 = LazyFactory.create(PrimaryLinkSupplier(4))

    init {
        LazyFactory.create(PrimaryLinkSupplier(5))
        LazyFactory.create(PrimaryLinkSupplier(6))
    }

    @JvmField val cachedValueW2 = LazyFactory.create(PrimaryLinkSupplier(8))
    @JvmField val cachedValueX2 = LazyFactory.create(PrimaryLinkSupplier(9))
    @JvmField val cachedValueY2 = LazyFactory.create(PrimaryLinkSupplier(10))
    @JvmField val cachedValueZ2 = LazyFactory.create(PrimaryLinkSupplier(11))
    @JvmField val cachedValueLowA3 = LazyFactory.create(PrimaryLinkSupplier(12))
    @JvmField val cachedValueLowB3 = LazyFactory.create(PrimaryLinkSupplier(13))
    @JvmField val cachedValueLowC3 = LazyFactory.create(PrimaryLinkSupplier(15))
    @JvmField val cachedValueLowD3 = LazyFactory.create(PrimaryLinkSupplier(16))
    @JvmField val cachedValueLowE3 = LazyFactory.create(PrimaryLinkSupplier(17))
    @JvmField val cachedValueLowF3 = LazyFactory.create(PrimaryLinkSupplier(18))
    @JvmField val cachedValueLowG3 = LazyFactory.create(PrimaryLinkSupplier(20))

    @JvmStatic
    fun getPlaylistImageUrl(playlistUrlFolder: String) =
        "$playlistUrlFolder/i/${LanguageSettings.getSYSTEMLANGUAGE()}"

    /**
     * Gets text for the given genre.
     */
    @JvmStatic
    fun getGenreName(
        code: String,
    ): String {
        // A code missing from the map yields null here rather than an exception.
        val genreId = getGenreIdMap()[code]
        // The string lookup needs a context, and this uses the application's current main
        // activity, which may be absent.
        val activity: MainActivity? = BaseApplication.mainActivity
        // Returns an empty string when the code is unknown or no main activity is available, so
        // callers get "" instead of an exception.
        return if (genreId == null || activity == null) "" else StringResources.get(activity, genreId)
    }

    /**
     * Creates a genre entry with its query link and display title.
     */
    @JvmStatic
    fun createGenre(
        context: FragmentActivity,
        key: String,
        genreId: Int,
        displayTranslation: Boolean,
        stripMusicWord: Boolean,
    ): MusicGenre {
        // The link is built from the key, not from the numeric id.
        val link = getGenreQueryUrl(key)
        var title: String
        if (displayTranslation) {
            // Translated mode resolves the id through the platform's Context.getString. It takes
            // the text for the device locale, and the music-word stripping below does not apply to
            // it.
            title = context.getString(genreId)
        } else {
            // The untranslated path goes through StringResources.get instead. Only on this path
            // can stripMusicWord change the title.
            title = StringResources.get(context, genreId)
            if (stripMusicWord) {
                // The match is case-sensitive and removes every occurrence before trimming. "Rock
                // music" becomes "Rock", "Music" stays unchanged, and "musical" becomes "al".
                title = title.replace("music", "", ignoreCase = false).trim()
            }
        }
        // Arguments go in the order id, key, link, title, which is the same order the title and
        // link were computed in above.
        return MusicGenre(genreId, key, link, title)
    }

    @JvmStatic
    fun getGenreFeedUrl(genre: String): String {
        // The genre base comes from cachedValueK3. With genre "rock" this returns that base
        // followed by "/g/a/f/rock". Browse and icon addresses below differ only in the middle
        // segment.
        return getGenreBaseUrl() + "/g/a/f/" + genre
    }

    /*
    Gets URL for browsing the given genre.
 */
    @JvmStatic
    fun getGenreBrowseUrl(genre: String): String {
        // Same base as the feed address but with "/g/a/" before the genre, for example base +
        // "/g/a/rock".
        return getGenreBaseUrl() + "/g/a/" + genre
    }

    @JvmStatic
    fun getGenreIconUrl(genre: String): String {
        // Same base with "/g/a/i/" before the genre, for example base + "/g/a/i/rock".
        return getGenreBaseUrl() + "/g/a/i/" + genre
    }

    @JvmStatic
    fun getCachedValueM2(): String = cachedValueM2.value as String

    @JvmStatic
    fun getCachedValueLowX2(): String = cachedValueLowX2.value as String

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun getGenreIdMap(): Map<String, Int> = genreIdMap.value as Map<String, Int>

    @JvmStatic
    fun createGenres(
        context: FragmentActivity?,
        supportedGenreFlags: Int
    ): Array<MusicGenre> {

        // Without an activity no titles can be resolved, so an empty array is returned before
        // Options or the map is read.
        if (context == null) {
            return arrayOf()
        }
        // Bit 2 selects translated titles through getString. Flags 6 set bits 2 and 4, giving
        // translated titles with no stripping.
        val isDisplayTranslation = (supportedGenreFlags and 2) != 0
        // Stripping is on when bit 4 is clear, so flags 0 strip "music" from untranslated titles
        // and flags 4 keep it.
        val stripMusicWord = (supportedGenreFlags and 4) == 0
        // Filler entries are appended only when this bit is set
        val appendFillers = (supportedGenreFlags and 8) != 0
        // Counted as one extra cell when checking whether the grid is full
        val extraSlot = if ((supportedGenreFlags and 0x10) != 0) 0 else 1
        val newsGenre = GenreCatalog.newsGenre

        // Genres listed in the options come first, in their saved order
        var genreEntries =
            Options.genres.split(",")
                .map { genre ->
                    val genreId = getGenreIdMap()[genre] ?: -1
                    // Unknown names are paired with -1 instead of being dropped here, so the
                    // filter below can remove them together with "nr".
                    return@map genreId to genre
                }.filter { genreEntryItem ->
                    val (genreId, genre) = genreEntryItem
                    // With Options.genres "pop,nr,xyz" and only "pop" in the map, this keeps just
                    // ("pop" id, "pop"). The saved order is preserved.
                    genreId != -1 && genre != "nr"
                }

        // Each kept entry becomes a MusicGenre through createGenre with the same two title flags,
        // so all items in one call share one title style.
        val genreItems = genreEntries.map { genreEntryItem ->
            val (genreId, genre) = genreEntryItem
            return@map createGenre(
                context,
                genre,
                genreId,
                isDisplayTranslation,
                stripMusicWord
            )
        }.toTypedArray()

        // Then the other genres after the first six of the map
        genreEntries = getGenreIdMap().asIterable().mapIndexed { index, entry ->
            val genre = entry.key
            val genreId = entry.value
            return@mapIndexed index to (genreId to genre)
        }.filter { indexedGenreEntryItem ->
            val (index, genreEntryItem) = indexedGenreEntryItem
            val (genreId, genre) = genreEntryItem
            // The index is the position in the map's own iteration order, so the first six entries
            // (indices 0 to 5) never appear in this second list. A genre is also left out when its
            // name followed by a comma occurs anywhere in the saved option string.
            index > 5 && !Options.genres.contains("$genre,", ignoreCase = false) &&
                    genre != "nr"
        }.map { indexedGenreEntryItem ->
            val (index, genreEntryItem) = indexedGenreEntryItem
            val (genreId, genre) = genreEntryItem
            return@map genreId to genre
        }


        // Built the same way as genreItems, so both parts of the result use identical title rules.
        val additionalGenreItems = genreEntries.map { genreEntryItem ->
            val (genreId, genre) = genreEntryItem
            return@map createGenre(
                context,
                genre,
                genreId,
                isDisplayTranslation,
                stripMusicWord
            )
        }.toTypedArray()

        // Saved genres come first in their option order, followed by the remaining map genres in
        // map order.
        var genreItemsCombined: Array<MusicGenre> = genreItems + additionalGenreItems

        // The grid counts in threes. With 7 items and extraSlot 1 the count is 8, and 8 % 3 is 2,
        // so one filler makes it 9. With 6 items the count is 7, which needs both fillers to reach
        // 9. With 5 items the count is 6 and none is added.
        if ((genreItemsCombined.size + extraSlot) % 3 != 0 && appendFillers) {
            // random on an empty id collection throws NoSuchElementException, so
            // ChannelConfig.videoIds must hold at least one id whenever fillers are enabled.
            val videoUrl = getVideoUrl(ChannelConfig.videoIds.random(Random))
            // The filler uses the two-argument MusicGenre constructor with a fixed number and the
            // built video address instead of a genre key.
            genreItemsCombined = genreItemsCombined + arrayOf(MusicGenre(2131886210, videoUrl))
        }

        // A second check is needed because one filler only fixes a remainder of 2. After it the
        // count is a multiple of 3, so no more than two fillers are ever added.
        if ((genreItemsCombined.size + extraSlot) % 3 != 0 && appendFillers) {
            // Draws from ChannelConfig.extraVideoIds, a separate collection, which must not be
            // empty when this branch runs.
            val videoUrl = getVideoUrl(ChannelConfig.extraVideoIds.random(Random))
            genreItemsCombined = genreItemsCombined + arrayOf(MusicGenre(2131887544, videoUrl))
        }

        return genreItemsCombined
    }

    @JvmStatic
    fun getCachedValueLowO0(): String = cachedValueLowO0.value as String

    @JvmStatic
    fun getCachedValueLowT(): String = cachedValueLowT.value as String

    @JvmStatic
    fun getCachedValueLowS(): String = cachedValueLowS.value as String

    @JvmStatic
    fun getCachedValueLowU(): String = cachedValueLowU.value as String

    @JvmStatic
    fun getVideoUrl(videoId: String): String {
        // The video id is placed between two resolved values, cachedValueM0 before it and
        // cachedValueR0 after it. Both must be Strings or the cast throws.
        return "${cachedValueM0.value as String}$videoId${cachedValueR0.value as String}"
    }

    @JvmStatic
    fun getCachedValueL(): String = cachedValueL.value as String

    @JvmStatic
    fun getCachedValueN(): String = cachedValueN.value as String

    @JvmStatic
    fun getCachedValueO(): String = cachedValueO.value as String

    @JvmStatic
    fun getCachedValueLowS2(): String = cachedValueLowS2.value as String

    @JvmStatic
    fun getCachedValueE1(): String = cachedValueE1.value as String

    /**
     * Reads the same field as getCachedValueK3. The feed, browse and icon addresses all depend on
     * this one value.
     */
    @JvmStatic
    fun getGenreBaseUrl(): String = cachedValueK3.value as String

    @JvmStatic
    fun getCachedValueK3(): String = cachedValueK3.value as String

    @JvmStatic
    fun getCachedValueP0(): String = cachedValueP0.value as String

    @JvmStatic
    fun getCachedValueQ0(): String = cachedValueQ0.value as String

    @JvmStatic
    fun getCachedValueA0(): String = cachedValueA0.value as String

    @JvmStatic
    fun getCachedValueLowU0(): String = cachedValueLowU0.value as String

    @JvmStatic
    fun getCachedValueD0(): String = cachedValueD0.value as String


    /**
     * Delegates unchanged to createGenres, so the flag bits and the null-context result are the
     * same.
     */
    @JvmStatic fun createGenreItems(context: FragmentActivity?, flags: Int): Array<MusicGenre> = createGenres(context, flags)
    @JvmField val GENRE_LINK_BASE: Lazy<String> = lazy { app.core3.ViewUtils.g("") }
    @JvmField val GENRE_IMAGE_URL_PATTERN: Lazy<String> = lazy { app.core3.ViewUtils.g("") }
    /** The start of an online playlist's address (hidden: the resolver hands back what it is given). */
    @JvmStatic fun getPlaylistUrlPrefix(): String = app.core3.ViewUtils.g("")
    /** The base address of shared folders (hidden). */
    @JvmStatic val shareBaseUrl: String get() = app.core3.ViewUtils.g("")
    /** The radio feed's address, read from Remote Config under its hidden key. */
    @JvmStatic fun getRadioUrl(): String = RemoteConfigKeys.lookup("")
    /** The start of the info dialog's random pictures, followed by "1" to "4" (hidden). */
    @JvmField val imageBaseUrl: Lazy<String> = lazy { app.core3.ViewUtils.g("") }
    // The hidden template that configLoadLambda fills, and the placeholder in it.
    @JvmField val templateValue: Lazy<String> = lazy { app.core3.ViewUtils.g("") }
    @JvmField val placeholderValue: Lazy<String> = lazy { app.core3.ViewUtils.g("") }
    /** The folder of the "trending by country" playlist's picture (hidden). */
    @JvmStatic fun trendingByCountryKey(): String = app.core3.ViewUtils.g("")
    /** The folder of the "top by country" playlist's picture (hidden). */
    @JvmStatic fun topByCountryKey(): String = app.core3.ViewUtils.g("")
}

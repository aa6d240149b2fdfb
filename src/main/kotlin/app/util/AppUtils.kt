package app.util

/** The analytics calls of AppUtils.kt for callers that name them through `AppUtils`. */
object AppUtils {
    @JvmStatic
    fun logAnalyticsEvent(name: String) = app.util.logAnalyticsEvent(name, arrayOf())

    @JvmStatic
    fun logAnalyticsEvent(name: String, params: Array<Array<String>>) = app.util.logAnalyticsEvent(name, params)

    /** Logs event [name] with (key, value) [pairs]. */
    @JvmStatic
    fun logEvent(name: String, vararg pairs: Array<String>) = app.util.logAnalyticsEvent(name, arrayOf(*pairs))

    /** Logs event [name] without parameters. */
    @JvmStatic
    fun logSimpleEvent(name: String) = app.util.logAnalyticsEvent(name, arrayOf())

    @JvmStatic
    fun logEvent(name: String) = app.util.logEvent(name)

    @JvmStatic
    fun logEventWithValue(name: String, value: String) = app.util.logEventWithValue(name, value)

    @JvmStatic
    fun logEventWithParam(eventName: String, paramName: String, value: String) = app.util.logEventWithParam(eventName, paramName, value)

    /** Shows the generation's [progress] (0 to 1) on the generator screen. */
    @JvmStatic
    suspend fun setProgress(progress: Float) = app.util.updateProgress(progress)

    /** Runs the generator asset [generator] on [prompt] into [outputPath]; [key] for the generators that need one. */
    @JvmStatic
    suspend fun runGenerator(context: android.content.Context, generator: String, prompt: String, outputPath: String, key: String) {
        app.util.requestGeneratedAudio(context, generator, prompt, outputPath, key)
    }

    /** Generates the audio segment [path] from [prompt]; with [reuseExisting] a segment left from an earlier run is kept. */
    @JvmStatic
    suspend fun generateSegment(context: android.content.Context, reuseExisting: Boolean, path: String, prompt: String) =
        app.util.generateAudioIfMissing(context, reuseExisting, path, prompt)

    /** The segment files of a generated song, fixed names under filesDir. */
    @JvmStatic
    fun introPath(activity: com.at.MainActivity) = app.util.getIntroAudioFilePath(activity)

    @JvmStatic
    fun reverbIntroPath(activity: com.at.MainActivity) = app.util.getVerse1AudioFilePath(activity)

    @JvmStatic
    fun mainPath(activity: com.at.MainActivity) = app.util.getVerse2FilePath(activity)

    @JvmStatic
    fun outroPath(activity: com.at.MainActivity) = app.util.getOutroAudioFilePath(activity)

    /**
     * The song the model described in [text], one "key = value" line per field as details.txt
     * holds them (title, genre, prompt, coverArtPrompt, ...); a missing field is empty. The user's
     * [genre] and [prompt] are kept as typed, and a song without a code name gets [letter].
     * [language] is the language the model was asked to write in.
     */
    @JvmStatic
    fun parseMusicResult(text: String, genre: String, prompt: String, language: String, letter: String): app.pelririx.PelriRixDetails {
        val fields = HashMap<String, String>()
        for (line in text.lines()) {
            val key = line.substringBefore("=", "").trim().trim('*', '-', ' ')
            if (key.isNotEmpty()) fields[key] = line.substringAfter("=").trim()
        }
        fun field(name: String) = fields[name] ?: ""
        var title = field("title")
        var subtitle = ""
        if (title.contains("(") && title.contains(")")) {
            subtitle = title.substringAfter("(").substringBefore(")").trim()
            title = title.substringBefore("(").trim()
        }
        return app.pelririx.PelriRixDetails(
            title, field("genre"), field("bpm"), field("prompt"), field("coverArtPrompt"),
            field("coverArtNoLabelPrompt"), field("sfx"), field("vocals"), field("vocalsStructured"),
            field("description"), field("keywords"), subtitle, field("codeName").ifEmpty { letter },
            genreInput = genre, promptInput = prompt
        )
    }
}

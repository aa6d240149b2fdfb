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
     * The song the model described in [text], as [parseGeneratedLyrics] reads its numbered lines:
     * lines 0 to 12 are the song's fields in PelriRixDetails' order (title, genre, bpm, prompt, ...,
     * subtitle, codeName). The user's [genre] and [prompt] are kept as typed.
     */
    @JvmStatic
    fun parseMusicResult(text: String, genre: String, prompt: String, language: String, letter: String): app.pelririx.PelriRixDetails =
        app.util.parseGeneratedLyrics(text, genre, prompt, language, letter).run {
            app.pelririx.PelriRixDetails(
                line0, line1, line2, line3, line4, line5, line6, line7, line8, line9, line10, line11, line12,
                genreInput = firstField ?: "", promptInput = secondField ?: ""
            )
        }
}

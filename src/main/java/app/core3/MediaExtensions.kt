package app.core3


object MediaExtensions {
    @JvmField
    val mediaExtensions = arrayOf(".mp3", ".ogg", ".m4a", ".mid", ".wma", ".xmf", ".mxmf", ".rtttl", ".rtx", ".ota", ".wav", ".m4b", ".amr", ".flac", ".mp4", ".3gp", ".avi", ".wmv", ".mpg", ".mkv", ".mov", ".webm", ".m4v", ".qt", ".m4p")
    @JvmField
    val videoExtensions = arrayOf(".mp4", ".3gp", ".avi", ".wmv", ".mpg", ".mkv", ".mov", ".webm", ".m4v", ".qt", ".m4p")
    @JvmField
    val audioExtensions = arrayOf(".mp3", ".flac", ".ogg", ".mp4", ".wav", ".m4b", ".3gp", ".mid", ".m4a", ".wma", ".xmf", ".mxmf", ".rtttl", ".rtx", ".ota", ".amr")

    @JvmStatic fun isAudioFile(fileName: String): Boolean {
        val extension = TextFormatter.extension(fileName)
        return if (extension.isBlank()) false else audioExtensions.contains(extension)
    }

    @JvmStatic fun isMediaFile(fileName: String): Boolean = mediaExtensions.contains(TextFormatter.extension(fileName))

    @JvmField
    val formatCache = lazy(LazyFactory(4))
}

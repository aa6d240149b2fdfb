package app.core3

/** The address of a Dropbox file that is not on the device. */
object StreamUrlPatterns {
    @JvmStatic
    fun urlFor(path: String): String = RemoteConfigKeys.dropboxPathFormat.value.format(path.removePrefix("/"))
}

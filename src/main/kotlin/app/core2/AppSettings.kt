package app.core2

/** The app-wide settings object that BaseApplication holds. */
class AppSettings {
    /** Writes the settings out now. */
    fun save() {
        com.at.BaseApplication.appContext?.let { config.OptionsStore.save(it) }
    }

    companion object {
        @JvmStatic
        fun getInstance(): AppSettings = com.at.BaseApplication.appSettings

        /** Writes the settings out after the queue changed. */
        @JvmStatic
        fun refresh() = getInstance().save()
    }
}

package app.core2

/** The app-wide settings object that BaseApplication holds. */
class AppSettings

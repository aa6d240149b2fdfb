package app.core3

/** The client identifier the app gives the Dropbox SDK (`DbxRequestConfig`): its package name. */
val dropboxUserId: String
    get() = "com.at"

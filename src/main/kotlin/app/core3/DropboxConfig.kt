package app.core3

/** The client identifier the app gives the Dropbox SDK (`DbxRequestConfig`): its package name. */
val dropboxUserId: String
    get() = "com.at"

/** The app key the Dropbox sign-in (`Auth.startOAuth2PKCE`) is given; it stays hidden. */
val dropboxAppKey: String
    get() = "".decode()

package app.core3

/** The result of one Dropbox files call: [Success] with the listing page, or [DbxFailure] with the SDK's exception. */
sealed class DbxResult

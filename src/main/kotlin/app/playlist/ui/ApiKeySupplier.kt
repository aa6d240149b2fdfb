package app.playlist.ui

import app.core3.ResourceStrings

/** The data API key for the account's playlist requests (kind 0), read from the app's hidden values. */
class ApiKeySupplier(val kind: Int) : () -> Any {
    override fun invoke(): Any = ResourceStrings.getString("")
}

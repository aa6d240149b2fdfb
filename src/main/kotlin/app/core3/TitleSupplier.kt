package app.core3

/**
 * A group of 30 lazily read values (index 0 to 29) behind GenreCatalog2's entries, like
 * HostLinkSupplier. Their literals are hidden in the app's code, so each comes back as the
 * resolver gives it.
 */
class TitleSupplier(@JvmField val index: Int) : () -> Any? {
    override fun invoke(): Any? = ViewUtils.g("")
}

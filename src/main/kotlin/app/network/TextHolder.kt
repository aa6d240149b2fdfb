package app.network

/** A holder of a text value that others can read and register for. */
interface TextHolder {
    /** The value held, or null when there is none. */
    fun text(): String?

    /** Registers [callback] to hear about the value. */
    fun register(callback: TextCallback)
}

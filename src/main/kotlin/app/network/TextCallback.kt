package app.network

/** Registered with a [TextHolder] to hear about its value. */
interface TextCallback

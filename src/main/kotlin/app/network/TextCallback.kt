package app.network

/** Registered with a [PodcastParser] to hear about its value. */
interface ParserCallback

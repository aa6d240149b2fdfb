package app.core3

/** The ad modes that RemoteConfigUtil.adMode holds; AD is the default, the plain ad mode. */
enum class AdMode { AD }

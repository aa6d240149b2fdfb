package app.online

/** The app's main online service (Retrofit, at the app's hidden address); the code calls none of its requests. */
interface MainService

/** The online data, read through [service]. */
class RemoteData(@JvmField val service: MainService)

/** The themes' repository over the online data [remoteData]. */
class MainRepository(@JvmField val remoteData: RemoteData)

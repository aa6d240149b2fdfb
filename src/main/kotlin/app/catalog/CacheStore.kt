package app.catalog

/** A store of cached catalogue values, one per app (LazyValueProvider kind 13 makes it). */
class CacheStore

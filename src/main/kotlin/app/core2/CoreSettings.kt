package app.core2

/** The core settings object that ValueSupplier 13 builds lazily. */
class CoreSettings

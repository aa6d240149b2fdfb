package app.core3

/**
 * What the Dropbox folder flow emits: an [EntriesChunk] after each page (all entries so far), or a
 * [DbxFailureResult] when a call failed.
 */
sealed class DbxOutcome

/** The entries (the SDK's `Metadata`) of every page listed so far, in the order Dropbox gave them. */
class EntriesChunk(val entries: List<Any?>) : DbxOutcome()

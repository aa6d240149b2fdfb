// Stands for the protobuf ByteString that DataStore bundles (androidx.datastore.preferences
// .protobuf.ByteString; DataStore is not on the class path): only its size and byte access.
package androidx.datastore.preferences.protobuf

abstract class h_2 {
    abstract fun size(): Int

    /** byteAt */
    abstract fun a(index: Int): Byte
}

// Stands for DataStore's shaded protobuf InvalidProtocolBufferException (datastore is not in the build).
package androidx.datastore.preferences.protobuf

import java.io.IOException

class InvalidProtocolBufferException(message: String) : IOException(message)

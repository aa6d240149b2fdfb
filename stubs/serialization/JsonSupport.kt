// Stands for the Dropbox SDK's shared Jackson JsonFactory (internal to the SDK): `createReader` is
// createParser.
package serialization

import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonParser
import java.io.InputStream

object JsonSupport {
    @JvmField
    val FACTORY = Factory()

    class Factory {
        private val json = JsonFactory()

        fun createReader(stream: InputStream): JsonParser = json.createParser(stream)
    }
}

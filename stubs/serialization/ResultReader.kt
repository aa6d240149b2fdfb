// Stands for the Dropbox SDK's StoneSerializer under the name RequestPopup uses: `read` is its
// deserialize.
package serialization

import com.dropbox.core.stone.StoneSerializer
import com.fasterxml.jackson.core.JsonParser

abstract class ResultReader : StoneSerializer<Any?>() {
    fun read(parser: JsonParser): Any? = deserialize(parser)
}

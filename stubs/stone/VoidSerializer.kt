// Stands for the Dropbox SDK's StoneSerializers.VoidSerializer (private); INSTANCE is the public void_().
package stone

import com.dropbox.core.stone.StoneSerializer
import com.dropbox.core.stone.StoneSerializers

class VoidSerializer private constructor() {
    companion object {
        val INSTANCE: StoneSerializer<Void> get() = StoneSerializers.void_()
    }
}

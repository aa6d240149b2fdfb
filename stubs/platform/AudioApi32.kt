// Stands for media3's AudioAttributesV32: sets the spatialization behaviour.
package platform

import android.media.AudioAttributes

object AudioApi32 {
    @JvmStatic
    fun setSpatialization(builder: AudioAttributes.Builder) {
        builder.setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO)
    }
}

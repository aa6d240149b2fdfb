// Stands for media3's SphericalGLSurfaceView internals (RunnableDispatcher kind 4, the release of
// its SurfaceTexture): the texture, the surface made from it, and the listeners whose player drops
// its video output first.
package app.video

import android.graphics.SurfaceTexture
import android.view.Surface

class SurfaceTextureHolder {
    var surfaceTexture: SurfaceTexture? = null
    var surface: Surface? = null
    val listeners = ArrayList<Listener>()

    class Listener(val owner: Owner)

    interface Owner {
        fun setVideoOutput(output: Any?)
    }
}

// Stands for Compose UI's OutlineVerificationHelper (internal): sets a path outline on API 30+.
package app.drawing

import android.graphics.Outline
import androidx.compose.ui.graphics.AndroidPath

class OutlinePathSetter {
    fun setPath(outline: Outline, path: AndroidPath) {
        outline.setPath(path.internalPath)
    }

    companion object {
        @JvmField
        val INSTANCE = OutlinePathSetter()
    }
}

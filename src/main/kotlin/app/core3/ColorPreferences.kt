package app.core3

import androidx.compose.ui.graphics.Color

/** The colours of the app's Compose dialogs: the panel, header and accent gradients. */
object ColorPreferences {
    /** The app's orange, as in its notifications. */
    @JvmStatic
    val accent: Color = Color(0xFFFD5620)

    @JvmStatic
    val accentEnd: Color = Color(0xFFFF8A50)

    @JvmStatic
    val headerStart: Color = Color(0xFF2B2B2B)

    @JvmStatic
    val headerEnd: Color = Color(0xFF3D3D3D)

    @JvmStatic
    val panelStart: Color = Color(0xFF1E1E1E)

    @JvmStatic
    val panelEnd: Color = Color(0xFF121212)
}

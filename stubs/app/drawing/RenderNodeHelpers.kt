// Stand for Compose UI's internal RenderNode helpers of GraphicsLayerV23 (RenderNodeLayer): the
// shadow-colour verification helper of API 28 and the display-list helpers of API 24 and 23.
package app.drawing

import android.graphics.RenderNode

object LoadAction {
    @JvmStatic
    fun getAmbientShadowColor(node: RenderNode): Int = node.ambientShadowColor

    @JvmStatic
    fun setAmbientShadowColor(node: RenderNode, color: Int) {
        node.ambientShadowColor = color
    }

    @JvmStatic
    fun getSpotShadowColor(node: RenderNode): Int = node.spotShadowColor

    @JvmStatic
    fun setSpotShadowColor(node: RenderNode, color: Int) {
        node.spotShadowColor = color
    }
}

object Api24Helper {
    @JvmStatic
    fun discardDisplayList(node: RenderNode) = node.discardDisplayList()
}

object Api23Helper {
    @JvmStatic
    fun discardDisplayList(node: RenderNode) = node.discardDisplayList()
}

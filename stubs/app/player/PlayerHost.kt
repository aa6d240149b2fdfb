// Stands for Compose Material's ripple host node (a DelegatingNode holding the ripple's bounded
// flag, radius and colour, and the attached ripple node); internal to material-ripple.
package app.player

open class PlayerHost(val bounds: Boolean, val visible: Float, val scale: Any?) {
    var component: Any? = null

    fun attachComponent(node: Any) {}

    fun detachComponent(node: Any) {}
}

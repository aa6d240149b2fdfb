// Stands for Compose Material's CommonRippleNode, internal to material-ripple.
package app.component

class LegacyPlayerComponent(val bounded: Boolean, val radius: Float, val color: Any?, val colorProducer: Any, val rippleAlpha: () -> Any)

// Stands for Compose Material's AndroidRippleNode (the platform ripple), internal to material-ripple.
package app.component

class ModernPlayerComponent(val bounded: Boolean, val radius: Float, val color: Any?, val colorProducer: Any, val rippleAlpha: () -> Any)

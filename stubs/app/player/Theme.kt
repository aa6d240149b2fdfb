// Stands for Compose Material's default RippleAlpha holder, internal to material-ripple.
package app.player

object Theme {
    val defaultValue: Any = Any()
}

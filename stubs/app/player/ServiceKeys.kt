// Stands for Compose Material's composition-local keys (LocalRippleConfiguration), internal to
// material-ripple.
package app.player

object ServiceKeys {
    val iconBinder: Any = Any()
}

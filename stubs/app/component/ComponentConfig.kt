// Stands for Compose Material's ripple flag that picks the platform ripple node over the common
// one, internal to material-ripple.
package app.component

object ComponentConfig {
    val modernEnabled: Boolean = true
}

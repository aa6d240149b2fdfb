// Stands for the constant that Compose UI's GraphicsLayer companion touches when it loads
// (OutlineClip). Compile-only.
package app.drawing

object LayerMode {
    const val DEFAULT = 0
}

// Stands for Compose graphics' internal DefaultDensity (density and font scale 1), a graphics
// layer's density until it is first drawn (OutlineClip).
package drawscope

import androidx.compose.ui.unit.Density

object DrawDefaults {
    @JvmField
    val DENSITY: Density = Density(1f, 1f)
}

// Stands for Compose's DrawScope under the name DrawAction uses.
package drawscope

typealias DrawTarget = androidx.compose.ui.graphics.drawscope.DrawScope

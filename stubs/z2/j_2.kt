// Stands for media3's TrackSelectionParameters(Builder) constructor (z2.j), which is not public:
// the parameters that the builder stand-in describes.
package z2

import androidx.media3.common.TrackSelectionParameters

fun j_2(builder: i): TrackSelectionParameters = builder.builder.build()

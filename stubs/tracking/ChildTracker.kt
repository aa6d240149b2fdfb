// Stands for Compose UI's internal ChildLayerDependenciesTracker: the child layers one graphics
// layer drew last time and this time (OutlineClip). Compile-only fields.
package tracking

class ChildTracker {
    var current: Any? = null
    var previous: Any? = null
    var children: Any? = null
    var previousChildren: Any? = null
    var tracking = false
}

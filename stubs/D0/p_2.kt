// Stands for Compose UI's PointerInputModifierNode (internal to the library): told that the pointer
// input changed for its coordinator.
package D0

open class p_2 : e0.n_2() {
    /** onPointerInputChanged-like callback with the node's coordinator. */
    open fun e0(coordinator: Any?) {}
}

package platform

/** Told when the dismiss dialog of ComposeContentLambda 3 is shown or closed. */
fun interface EffectTarget {
    fun onShown(shown: Boolean)
}

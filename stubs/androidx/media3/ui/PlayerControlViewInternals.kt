// Stand in for PlayerControlView's private full-screen state (k0) and its toggle handler (k), which
// media3-ui keeps private. Only the merged library lambda ClickActionHandler 11 calls them.
package androidx.media3.ui

private fun hidden(): Nothing = throw UnsupportedOperationException("PlayerControlView internals")

val PlayerControlView.k0: Boolean get() = hidden()
fun PlayerControlView.k(fullScreen: Boolean): Unit = hidden()

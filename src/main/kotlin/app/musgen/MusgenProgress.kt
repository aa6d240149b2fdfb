package app.musgen

/** Shows [progress] (0 to 1) on the generator screen's view model; call on the main thread. */
fun showProgress(progress: Float) {
    app.util.viewModel?.progress = progress
}

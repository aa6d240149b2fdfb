package com.at.player

/**
 * The player's close button (DialogActionListener 6): [packageName] becomes the media client and
 * playback stops; a video's window goes with the player, as the mini player's Close takes it.
 */
fun PlayerService.checkPackage(packageName: String) {
    clientPackage = packageName
    stopPlayback()
    if (PlayerService.currentTrack().showsOverlay()) hideWindow()
}

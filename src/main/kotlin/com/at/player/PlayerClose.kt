package com.at.player

/**
 * The player's close button (DialogActionListener 6): [packageName] becomes the media client and
 * playback stops.
 */
fun PlayerService.checkPackage(packageName: String) {
    clientPackage = packageName
    stopPlayback()
}

package com.at.tracklist

import com.at.MainActivity
import track.resolve.Track

/** Plays [track], row [position] of [fragment]'s list. */
class TrackActionCallback(val fragment: MainFragment, val activity: MainActivity, val track: Track, val position: Int) : Runnable {
    override fun run() {
        fragment.playTrack(activity, track, position)
    }
}

package com.at.tracklist

import com.at.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import track.resolve.Track

/** Plays catalogue track [track] (id [source]) tapped at row [position] of [fragment]'s list. */
class PlayTrackAction(
    val activity: MainActivity,
    val source: String,
    val track: Track,
    val fragment: MainFragment,
    completion: Continuation<*>?,
    val position: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.playTrack(activity, track, position)
    }
}

// Stands for a library state with an enabled flag (TargetHolder.isEnabled); library internal.
package playback

class PlaybackState {
    var enabled = false
}

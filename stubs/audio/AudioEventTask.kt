// Stands for media3's merged audio-event lambda (kind 5: audio sink error) that TargetHolder posts.
package audio

class AudioEventTask(val dispatcher: AudioRenderer.EventDispatcher, val error: Exception, val kind: Int) : Runnable {
    override fun run() {}
}

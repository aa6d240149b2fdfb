// Stands for media3's AudioSink.Listener as TargetHolder implements it (no member is overridden).
package sink

interface SinkTarget

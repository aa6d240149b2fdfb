// Stands for media3's DecoderCounters (DispatchRunnable kind 0 synchronizes on it).
package player

class Counters

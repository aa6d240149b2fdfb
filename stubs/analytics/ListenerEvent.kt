// Stands for a media3 analytics listener event (a ListenerSet.Event lambda, DispatchRunnable kind 0).
package analytics

class ListenerEvent(val kind: Int)

// Stands for an unidentified library listener (DispatchRunnable kind 10).
package events

interface Listener

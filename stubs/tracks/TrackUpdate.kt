// Stands for an unidentified library's track update (DispatchRunnable kind 15).
package tracks

class TrackUpdate

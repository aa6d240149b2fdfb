// Stands for a media3 renderer event payload (DispatchRunnable kind 1).
package tracks

class EventData

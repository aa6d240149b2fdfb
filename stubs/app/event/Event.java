// Stands for an unidentified library event (MultiTaskRunnable kind 27).
package app.event;

public class Event {
}

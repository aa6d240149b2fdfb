// Stands for an unidentified library event source (MultiTaskRunnable kind 27).
package app.event;

public interface EventSource {
}

// Stands for an unidentified library event handler (MultiTaskRunnable kind 27).
package app.event;

public interface EventHandler {
    void handle(Event event, Object unit);
}

// Stands for the Pangle video player's event message (MultiTaskRunnable kind 3).
package app.render;

public class RenderEvent {
}

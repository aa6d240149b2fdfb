// Stands for Compose graphics' CanvasHolder, whose internal canvas a layer records into.
package graphics;

public class DrawContext {
    private final CanvasWrapper canvasWrapper = new CanvasWrapper();

    public CanvasWrapper getCanvasWrapper() { return canvasWrapper; }
}

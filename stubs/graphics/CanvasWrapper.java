// Stands for Compose graphics' internal AndroidCanvas: a Compose canvas over a swappable platform
// canvas (RenderNodeLayer points it at the render node's recording canvas).
package graphics;

import android.graphics.Canvas;

public class CanvasWrapper {
    private Canvas canvas;

    public Canvas getCanvas() { return canvas; }
    public void setCanvas(Canvas canvas) { this.canvas = canvas; }
    public void save() { canvas.save(); }
    public void restore() { canvas.restore(); }
}

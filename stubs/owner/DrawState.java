// Stands for Compose UI's internal CanvasDrawScope.DrawParams plus the draw context's layer: the
// density, direction, canvas, size and graphics layer of one draw (RenderNodeLayer.record).
package owner;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import app.drawing.OutlineClip;
import graphics.CanvasWrapper;

public class DrawState {
    private Density density;
    private LayoutDirection layoutDirection;
    private CanvasWrapper canvas;
    private long size;
    private OutlineClip outlineClip;

    public Density getDensity() { return density; }
    public void setDensity(Density density) { this.density = density; }
    public LayoutDirection getLayoutDirection() { return layoutDirection; }
    public void setLayoutDirection(LayoutDirection layoutDirection) { this.layoutDirection = layoutDirection; }
    public CanvasWrapper getCanvas() { return canvas; }
    public void setCanvas(CanvasWrapper canvas) { this.canvas = canvas; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public OutlineClip getOutlineClip() { return outlineClip; }
    public void setOutlineClip(OutlineClip outlineClip) { this.outlineClip = outlineClip; }
}

// Stands for the context an unidentified library's visitor (app.animation.base.BaseVisitor) processes.
package render;

public interface RenderContext {
}

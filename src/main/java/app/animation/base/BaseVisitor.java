package app.animation.base;

import render.RenderContext;

public abstract class BaseVisitor {
    public final int priority;
    public final int weight;

    public abstract void process(RenderContext ctx);

    public BaseVisitor(int order, int version) {
        this.priority = order;
        this.weight = version;
    }
}

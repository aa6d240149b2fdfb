package app.keyframes;

import content.ContentRenderer;

import layer.ContentListener;

import model.ContentProvider;

import scene.ContentContext;
import scene.ContentLayer;

public final class ShapeDataContainer implements ContentProvider {
    public final PathValue path;
    public final AnimatableValue position;
    public final KeyframeContentFactory cornerFactory;
    public final KeyframeContentFactory contentFactory;
    public boolean initialized = false;
    public final TransformFactory opacityFactory;
    public final TransformFactory rotationFactory;
    public final TransformFactory scaleFactory;
    public final TransformFactory skewFactory;
    public final TransformFactory translationFactory;

    @Override
    public final ContentRenderer createNode(ContentContext contentContext, ContentLayer contentLayer, ContentListener contentListener) {
        return null;
    }

    public ShapeDataContainer() {
        this(null, null, null, null, null, null, null, null, null);
    }

    public ShapeDataContainer(PathValue pathValue, AnimatableValue animatableValue, KeyframeContentFactory keyframeContentFactory, TransformFactory transformFactory, KeyframeContentFactory keyframeContentFactory2, TransformFactory transformFactory2, TransformFactory transformFactory3, TransformFactory transformFactory4, TransformFactory transformFactory5) {
        this.path = pathValue;
        this.position = animatableValue;
        this.cornerFactory = keyframeContentFactory;
        this.translationFactory = transformFactory;
        this.contentFactory = keyframeContentFactory2;
        this.scaleFactory = transformFactory2;
        this.skewFactory = transformFactory3;
        this.opacityFactory = transformFactory4;
        this.rotationFactory = transformFactory5;
    }
}

package app.keyframes;

import com.airbnb.lottie.animation.content.Content;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.model.content.ContentModel;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.layer.BaseLayer;

public final class ShapeDataContainer implements ContentModel {
    public final AnimatablePathValue path;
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
    public final Content toContent(LottieDrawable lottieDrawable, LottieComposition lottieComposition, BaseLayer baseLayer) {
        return null;
    }

    public ShapeDataContainer() {
        this(null, null, null, null, null, null, null, null, null);
    }

    public ShapeDataContainer(AnimatablePathValue pathValue, AnimatableValue animatableValue, KeyframeContentFactory keyframeContentFactory, TransformFactory transformFactory, KeyframeContentFactory keyframeContentFactory2, TransformFactory transformFactory2, TransformFactory transformFactory3, TransformFactory transformFactory4, TransformFactory transformFactory5) {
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

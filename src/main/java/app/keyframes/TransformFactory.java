package app.keyframes;

import java.util.List;

import animatable.BaseFactory;

import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;

public final class TransformFactory extends BaseFactory {
    @Override
    public final FloatKeyframeAnimation createContent() {
        return new FloatKeyframeAnimation((List) this.data);
    }

    public TransformFactory(Object obj, int i) {
        super(obj, i);
    }
}

package app.keyframes;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;

public final class SplitDimensionPathValue implements AnimatableValue {
    public final TransformFactory xValue;
    public final TransformFactory yValue;

    public SplitDimensionPathValue(TransformFactory xValue, TransformFactory yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    @Override
    public final BaseKeyframeAnimation createContent() {
        return new SplitDimensionPathKeyframeAnimation(this.xValue.createContent(), this.yValue.createContent());
    }

    @Override
    public final List getKeyframes() {
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public final boolean isStatic() {
        return this.xValue.isStatic() && this.yValue.isStatic();
    }
}

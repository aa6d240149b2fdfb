package app.keyframes;

import java.util.List;

import keyframe.ContentNode;
import keyframe.SplitDimensionContentNode;

public final class SplitDimensionPathValue implements AnimatableValue {
    public final TransformFactory xValue;
    public final TransformFactory yValue;

    public SplitDimensionPathValue(TransformFactory xValue, TransformFactory yValue) {
        this.xValue = xValue;
        this.yValue = yValue;
    }

    @Override
    public final ContentNode createContent() {
        return new SplitDimensionContentNode(this.xValue.createContent(), this.yValue.createContent());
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

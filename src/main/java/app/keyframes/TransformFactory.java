package app.keyframes;

import java.util.List;

import animatable.BaseFactory;

import keyframe.TransformNode;

public final class TransformFactory extends BaseFactory {
    @Override
    public final TransformNode createContent() {
        return new TransformNode((List) this.data);
    }

    public TransformFactory(Object obj, int i) {
        super(obj, i);
    }
}

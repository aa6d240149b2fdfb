// Stands for Lottie's BaseAnimatableValue: a list of keyframes, or one static value (kind 1 wraps
// the value as a single keyframe).
package animatable;

import java.util.Collections;
import java.util.List;

import app.keyframes.AnimatableValue;

public abstract class BaseFactory implements AnimatableValue {
    public final List data;

    public BaseFactory(Object data, int kind) {
        this.data = kind == 1 && data instanceof List ? (List) data : Collections.singletonList(data);
    }

    @Override
    public List getKeyframes() {
        return data;
    }

    @Override
    public boolean isStatic() {
        return data.size() <= 1;
    }
}

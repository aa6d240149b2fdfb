package app.keyframes;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public interface AnimatableValue {
    BaseKeyframeAnimation createContent();

    List getKeyframes();

    boolean isStatic();
}

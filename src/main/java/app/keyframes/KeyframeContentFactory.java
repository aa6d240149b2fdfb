package app.keyframes;

import java.util.List;

import animatable.BaseFactory;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.GradientColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;

public final class KeyframeContentFactory extends BaseFactory {
    public final int type;
    public KeyframeContentFactory(List data, int i) {
        super(data, 1);
        this.type = i;
    }
    @Override
    public final BaseKeyframeAnimation createContent() {
        switch (this.type) {
            case 0:
                return new FloatKeyframeAnimation((List) data);
            case 1:
                return new ColorKeyframeAnimation((List) data);
            case 2:
                return new IntegerKeyframeAnimation((List) data);
            case 3:
                return new ScaleKeyframeAnimation((List) data);
            case 4:
                return new ShapeKeyframeAnimation((List) data);
            case 5:
                return new GradientColorKeyframeAnimation((List) data);
            default:
                return new PointKeyframeAnimation((List) data);
        }
    }
}

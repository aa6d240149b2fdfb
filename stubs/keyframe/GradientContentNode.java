// Stands for Lottie's GradientColorKeyframeAnimation.
package keyframe;

import java.util.List;

public final class GradientContentNode extends ContentNode {
    public GradientContentNode(List keyframes) {
        super(keyframes);
    }
}

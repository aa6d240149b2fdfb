// Stands for Lottie's FloatKeyframeAnimation.
package keyframe;

import java.util.List;

public final class TransformNode extends ContentNode {
    public TransformNode(List keyframes) {
        super(keyframes);
    }
}

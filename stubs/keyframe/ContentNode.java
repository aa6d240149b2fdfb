// Stands for Lottie's BaseKeyframeAnimation (a keyframe animation over a list of keyframes).
package keyframe;

import java.util.List;

public class ContentNode {
    public final List keyframes;

    public ContentNode(List keyframes) {
        this.keyframes = keyframes;
    }
}

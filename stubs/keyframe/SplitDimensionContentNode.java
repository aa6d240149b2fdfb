// Stands for Lottie's SplitDimensionPathKeyframeAnimation: a point animated by separate x and y
// animations.
package keyframe;

import java.util.Collections;

public final class SplitDimensionContentNode extends ContentNode {
    public final ContentNode x;
    public final ContentNode y;

    public SplitDimensionContentNode(ContentNode x, ContentNode y) {
        super(Collections.emptyList());
        this.x = x;
        this.y = y;
    }
}

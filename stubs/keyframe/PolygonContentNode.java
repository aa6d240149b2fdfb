// Stands for Lottie's color, scale and shape keyframe animations (told apart by kind).
package keyframe;

import java.util.List;

public final class PolygonContentNode extends ContentNode {
    public final int kind;

    public PolygonContentNode(List keyframes, int kind) {
        super(keyframes);
        this.kind = kind;
    }
}

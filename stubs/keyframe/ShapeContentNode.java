// Stands for Lottie's float, integer and point keyframe animations (told apart by kind).
package keyframe;

import java.util.List;

public final class ShapeContentNode extends ContentNode {
    public final int kind;

    public ShapeContentNode(List keyframes, int kind) {
        super(keyframes);
        this.kind = kind;
    }
}

package app.keyframes;

import java.util.List;

import keyframe.ContentNode;

public interface AnimatableValue {
    ContentNode createContent();

    List getKeyframes();

    boolean isStatic();
}

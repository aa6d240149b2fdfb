package app.keyframes;

import java.util.List;

import animatable.BaseFactory;

import keyframe.ContentNode;
import keyframe.GradientContentNode;
import keyframe.PolygonContentNode;
import keyframe.ShapeContentNode;

public final class KeyframeContentFactory extends BaseFactory {
    public final int type;
    public KeyframeContentFactory(List data, int i) {
        super(data, 1);
        this.type = i;
    }
    @Override
    public final ContentNode createContent() {
        switch (this.type) {
            case 0:
                return new ShapeContentNode((List) data, 0);
            case 1:
                return new PolygonContentNode((List) data, 0);
            case 2:
                return new ShapeContentNode((List) data, 1);
            case 3:
                return new PolygonContentNode((List) data, 1);
            case 4:
                return new PolygonContentNode((List) data, 2);
            case 5:
                return new GradientContentNode((List) data);
            default:
                return new ShapeContentNode((List) data, 2);
        }
    }
}

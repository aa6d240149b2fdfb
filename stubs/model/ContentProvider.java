// Stands for Lottie's ContentModel: a model that makes its drawing content.
package model;

import content.ContentRenderer;
import layer.ContentListener;
import scene.ContentContext;
import scene.ContentLayer;

public interface ContentProvider {
    ContentRenderer createNode(ContentContext context, ContentLayer layer, ContentListener listener);
}

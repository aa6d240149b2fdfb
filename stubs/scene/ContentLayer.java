// Stands for Lottie's BaseLayer, the layer a content is drawn in.
package scene;

public interface ContentLayer {
}

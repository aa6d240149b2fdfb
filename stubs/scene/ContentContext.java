// Stands for Lottie's LottieDrawable as the context a content is made in.
package scene;

public interface ContentContext {
}

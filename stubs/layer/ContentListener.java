// Stands for the listener Lottie hands a content when it is made (library internal).
package layer;

public interface ContentListener {
}

// Stands for Lottie's Content (drawing content made from a model).
package content;

public interface ContentRenderer {
}

// Stands for Lottie's AnimatablePathValue (the anchor of a transform).
package app.keyframes;

public interface PathValue extends AnimatableValue {
}

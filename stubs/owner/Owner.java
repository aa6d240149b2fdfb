// Stands for Compose UI's CanvasDrawScope as a graphics layer records into it: its draw state
// (the internal DrawParams with the layer) is swapped for the block's duration. Compile-only.
package owner;

public interface Owner {
    DrawState getDrawState();
}

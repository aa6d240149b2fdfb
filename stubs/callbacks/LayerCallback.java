// Stands for Compose UI's GraphicsLayer clip-draw lambda (kind 13 of a merged lambda class), the
// block OutlineClip hands its renderer to record. Compile-only: it records nothing.
package callbacks;

import blocks.Block;
import owner.Owner;

public final class LayerCallback implements Block {
    private final Object layer;
    private final int kind;

    public LayerCallback(Object layer, int kind) {
        this.layer = layer;
        this.kind = kind;
    }

    @Override
    public void invoke(Owner owner) {
    }
}

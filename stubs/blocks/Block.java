// Stands for the draw block that Compose UI's graphics layer records (a DrawScope lambda),
// invoked on the owner's draw scope (RenderNodeLayer.record). Compile-only.
package blocks;

import owner.Owner;

public interface Block {
    void invoke(Owner owner);
}

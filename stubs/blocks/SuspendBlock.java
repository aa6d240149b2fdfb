// Stands for a kotlinx.coroutines internal suspend block that one of PaintAttributes' merged
// constructors keeps; nothing calls it.
package blocks;

public interface SuspendBlock {
}

// Stands for a kotlinx.coroutines internal result holder that one of PaintAttributes' merged
// constructors keeps; nothing calls it.
package results;

public interface SuspendResult {
}

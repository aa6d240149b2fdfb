// Stands for Compose graphics' ColorFilter (its platform filter, internal to the library).
package graphics;

public class ColorFilterWrapper {
    public android.graphics.ColorFilter colorFilter;
}

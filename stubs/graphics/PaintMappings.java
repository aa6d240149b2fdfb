// Stands for the compiler-made switch maps of Compose's AndroidPaint (internal): enum ordinal to
// case index (1-based, in declaration order).
package graphics;

import android.graphics.Paint;

public final class PaintMappings {
    public static final int[] $SwitchMap$android$graphics$Paint$Style = indexes(Math.max(Paint.Style.values().length, Paint.Cap.values().length));
    public static final int[] $SwitchMap$android$graphics$Paint$Join = indexes(Paint.Join.values().length);

    private static int[] indexes(int size) {
        int[] map = new int[size];
        for (int i = 0; i < size; i++) {
            map[i] = i + 1;
        }
        return map;
    }
}

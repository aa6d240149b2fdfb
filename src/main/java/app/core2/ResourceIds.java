/*
 * Static resource id tables and list constants, all fixed when the class loads.
 */
package app.core2;

import app.playlist.ui.ValueSupplier;
import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class ResourceIds {

    public static final int noId;
    public static final int noIdAlt;
    public static final int noIdSecond;
    public static final List sortedOrder;
    public static final ValueSupplier defaultAnimator;

    public static final int[] iconsAll;
    public static final int[] iconsSmall;
    public static final int[] iconsSmallAlt;

    static {
        noId = -1;
        noIdAlt = -1;
        noIdSecond = -1;
        // The animator supplier is built once here with index 12 and then shared.
        defaultAnimator = new ValueSupplier(12);
        iconsSmall = new int[]{2131230909, 2131230910, 2131230911, 2131230912, 2131230914};
        iconsSmallAlt = new int[]{2131230853, 2131231811, 2131230911};
        // iconsAll is iconsSmall with one more id, 2131230913, placed fifth.
        iconsAll = new int[]{2131230909, 2131230910, 2131230911, 2131230912, 2131230913, 2131230914};
        // The order is kept as listed, which is not numeric: 207 comes before 202, and 120 is
        // last.
        sortedOrder = CollectionsKt.listOf(new Integer[]{0, 1, 2, 5, 6, 20, 30, 40, 50, 60, 70, 90, 100, 207, 216, 209, 218, 202, 120});
    }
}

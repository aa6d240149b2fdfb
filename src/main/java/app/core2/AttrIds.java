/*
 * Holds three fixed int arrays that are built once in the static initializer when the class first
 * loads and then shared by every reader. Being abstract with no instance members, the class serves
 * only as a static holder.
 */
package app.core2;

public abstract class AttrIds {

    public static final int[] attrsPrimary;
    public static final int[] attrsSecondary;
    public static final int[] attrsTheme;

    static {
        int[] primary = new int[] {2130968900, 2130968901, 2130968902, 2130968903, 2130968926, 2130968927, 2130968928, 2130969687, 2130969688, 2130969866};
        attrsPrimary = primary;
        int[] secondary = new int[] {2130968892, 2130968897, 2130968944};
        attrsSecondary = secondary;
        int[] theme = new int[] {2130968642, 2130968644, 2130968866, 2130969528, 2130969705, 2130969708, 2130969709, 2130969747, 2130969750, 2130969843, 2130969885, 2130970014, 2130970022, 2130970071};
        attrsTheme = theme;
    }
}

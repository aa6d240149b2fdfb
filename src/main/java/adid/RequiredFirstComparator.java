/*
 * Orders Requirement items so required ones come first: compareValues receives the second flag
 * before the first, which reverses false-before-true.
 */
package adid;


import java.util.Comparator;

public final class RequiredFirstComparator implements Comparator {
    @Override
    public final int compare(Object obj0, Object obj1) {
        boolean r0 = ((Requirement) obj0).isRequired();
        boolean r1 = ((Requirement) obj1).isRequired();
        return kotlin.comparisons.ComparisonsKt.compareValues(
                Boolean.valueOf(r1),
                Boolean.valueOf(r0));
    }
}

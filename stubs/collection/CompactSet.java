// Stands for androidx.collection.ArraySet as AppCompatDelegate keeps its live delegates in it (the
// set that ContextAction 2 reads through the library's package-private field).
package collection;

public class CompactSet extends java.util.LinkedHashSet<Object> {
}

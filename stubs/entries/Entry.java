// Stands for an unidentified library's pair (first, second) that the merged PurchaseListener
// reads; no served library was identified for it.
package entries;

public final class Entry {
    public Object first;
    public Object second;
}

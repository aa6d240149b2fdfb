// Stands for Glide's GroupedLinkedMap.LinkedEntry (private to the library): a key, its values, and
// the next (c) and previous (d) entries of the circular list.
package i6;

import java.util.ArrayList;

public final class c_2 {
    public final h_2 a;
    public ArrayList<Object> b;
    public c_2 c = this;
    public c_2 d = this;

    public c_2(h_2 key) {
        a = key;
    }
}

package app.core3;

import app.browser.BrowserItem;
import java.util.Comparator;

public final class ItemComparator implements Comparator {
    public final int kind;

    public ItemComparator(int n) {
        this.kind = n;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            default: {
                Object leftItem = (BrowserItem)left;
                String leftName = ((BrowserItem)leftItem).displayName;
                BrowserItem rightItem = (BrowserItem)right;
                String rightName = rightItem.displayName;
                return Yb.g_2.j(leftName, rightName);
            }
            case 0: 
        }
        return Yb.g_2.j(((BrowserItem)left).displayName, ((BrowserItem)right).displayName);
    }
}

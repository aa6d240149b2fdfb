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
                BrowserItem leftItem = (BrowserItem)left;
                String leftName = leftItem.getDisplayName();
                BrowserItem rightItem = (BrowserItem)right;
                String rightName = rightItem.getDisplayName();
                return kotlin.text.StringsKt.compareTo(leftName, rightName, true);
            }
            case 0: 
        }
        return kotlin.text.StringsKt.compareTo(((BrowserItem)left).getDisplayName(), ((BrowserItem)right).getDisplayName(), true);
    }
}

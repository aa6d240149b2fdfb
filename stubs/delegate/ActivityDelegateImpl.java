// Stands for androidx.appcompat.app.AppCompatDelegateImpl (its package-private context field).
package delegate;

import android.content.Context;

public class ActivityDelegateImpl extends ActivityDelegate {
    public Context context;
}

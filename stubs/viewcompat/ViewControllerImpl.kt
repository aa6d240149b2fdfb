// Stands for androidx.core WindowInsetsControllerCompat's API 30 implementation (package-private).
package viewcompat

import android.view.View

class ViewControllerImpl(view: View, val kind: Int) {
    var view: View? = view
}

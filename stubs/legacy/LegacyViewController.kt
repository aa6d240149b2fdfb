// Stands for androidx.core WindowInsetsControllerCompat's pre-API-30 implementation (package-private).
package legacy

import android.view.View

class LegacyViewController(val view: View, val kind: Int)

// Stands for androidx.lifecycle's JvmViewModelProviders (internal to lifecycle-viewmodel): creates a
// view model through its no-argument constructor, as ViewModelProvider.NewInstanceFactory does;
// and `S`, Compose's colour with its alpha multiplied (AndroidTextPaint's solid brush).
package fb

import androidx.lifecycle.ViewModel

object z_2 {
    @JvmStatic
    fun <T : ViewModel> v(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()

    @JvmStatic
    fun S(color: Long, alpha: Float): Long {
        val c = androidx.compose.ui.graphics.Color(color.toULong())
        return c.copy(alpha = c.alpha * alpha).value.toLong()
    }
}

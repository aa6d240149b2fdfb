// Stands for androidx.lifecycle's JvmViewModelProviders (internal to lifecycle-viewmodel): creates a
// view model through its no-argument constructor, as ViewModelProvider.NewInstanceFactory does.
package fb

import androidx.lifecycle.ViewModel

object z_2 {
    @JvmStatic
    fun <T : ViewModel> v(modelClass: Class<T>): T = modelClass.getDeclaredConstructor().newInstance()
}

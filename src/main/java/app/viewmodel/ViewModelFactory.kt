/*
 * Creates ViewModels with behaviour chosen by kind. Kind 0 returns a new CacheViewModel for any
 * requested class. Kind 1 answers only the extras-taking call, with a new a0_2, and rejects the
 * plain call. Every other kind delegates to fb.z_2.v with the requested class. The KClass entry
 * point routes kinds 0 and 1 to the interface default and sends the rest to the Class-and-extras
 * overload.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.a0_2
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
open class ViewModelFactory(val kind: Int) : ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T = when (kind) {
    0 -> CacheViewModel() as T
    // Kind 1 supports only the extras overload; calling it without extras throws.
    1 -> throw UnsupportedOperationException("`Factory.create(String, CreationExtras)` is not implemented. You may need to override the method and provide a custom implementation. Note that using `Factory.create(String)` is not supported and considered an error.")
    else -> fb.z_2.v(modelClass) as T
  }

  override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = when (kind) {
    0 -> create(modelClass)
    1 -> a0_2() as T
    else -> create(modelClass)
  }

  /**
   * For kinds other than 0 and 1 this converts to the Java class and goes through the
   * Class-and-extras overload.
   */
  final override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = when (kind) {
    0 -> super.create(modelClass, extras)
    1 -> super.create(modelClass, extras)
    else -> create(modelClass.java, extras)
  }

  companion object {
    /**
     * Shared, mutable slot for one factory instance.
     */
    @JvmField
    var instance: ViewModelFactory? = null
  }
}

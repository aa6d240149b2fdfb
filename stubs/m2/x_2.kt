// Stands for an unidentified library lambda (an R8-merged lambda class, here kind 11) that
// createViewModelFactory (app/util/CommonUtils.kt) hands to lifecycle's viewModelFactory: the
// builder block. Which initializers it added is not known, so it adds none.
package m2

import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder

class x_2(@JvmField val owner: Any?, @JvmField val kind: Int) : (InitializerViewModelFactoryBuilder) -> Unit {
    override fun invoke(builder: InitializerViewModelFactoryBuilder) {}
}

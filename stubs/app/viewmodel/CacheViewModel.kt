// Stands for androidx.loader's LoaderManagerImpl.LoaderViewModel (package-private in the library):
// the view model that keeps a screen's loaders.
package app.viewmodel

import androidx.lifecycle.ViewModel

class CacheViewModel : ViewModel()

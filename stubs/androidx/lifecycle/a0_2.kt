// Stands for androidx.lifecycle's SavedStateHandlesVM (internal to lifecycle-viewmodel-savedstate):
// the view model that holds a screen's SavedStateHandles by key.
package androidx.lifecycle

class a0_2 : ViewModel() {
    val handles: MutableMap<String, SavedStateHandle> = LinkedHashMap()
}

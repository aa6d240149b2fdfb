/*
 * Returns one of the activity's view-model objects chosen by hashCode: 0 gives the factory, 1 the
 * store, anything else the creation extras.
 */
package app.chat

import com.at.ui.chat.ChatActivity

class ChatViewModelSupplier(private val activity:ChatActivity, private val hashCode:Int) : () -> Any {
    override fun invoke(): Any =
        when(hashCode) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
}

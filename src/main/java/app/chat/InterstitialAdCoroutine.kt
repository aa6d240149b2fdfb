/*
 * Shows the rating dialog when ActivityUtils allows it and otherwise does nothing.
 * chatStartCoroutine calls it on the main dispatcher when a non-premium user who is not busy has
 * no chats left.
 */
package app.chat

import app.core3.ActivityUtils
import app.core3.DialogHelper
import app.ui.dialogs.RatingDialogFragment
import com.at.ui.chat.ChatActivity
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.interstitialAdCoroutine(activity:ChatActivity) {
    val canShowRatingDialog =
        ActivityUtils.canShowRatingDialog(
            activity
        )
    when(canShowRatingDialog) {
        true -> {
            val ratingDialog =
                RatingDialogFragment(
                    activity
                )
            DialogHelper.showDialog(
                ratingDialog,
                activity,
                ""
            )
        }
        else -> {}
    }
}

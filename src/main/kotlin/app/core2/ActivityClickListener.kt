package app.core2

import android.view.View
import android.widget.Toast
import app.ui.ToastHelper
import billing.BillingConnection
import billing.BillingManager
import com.at.PaywallActivity
import com.at.R

/**
 * The paywall's buttons, told apart by [kind]: 0 the purchase button, 1 the premium-features
 * list, 2 "more options", 3 the paywall image, 4 restore purchases, 5 the close button that
 * RunnableDispatcher(11) reveals.
 */
class ActivityClickListener(private val activity: PaywallActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // The chosen plan is bought; a premium user only gets the toast.
            0 -> if (BillingManager.isPremium()) {
                ToastHelper.show(activity, R.string.already_premium_user, Toast.LENGTH_SHORT)
            } else {
                BillingManager.launchSubscriptionPurchase(activity.isFirstSelected, activity)
            }
            1, 3 -> activity.handleImageClick()
            // The other plan becomes the selected one.
            2 -> {
                activity.isFirstSelected = !activity.isFirstSelected
                activity.updateSelectionBackgrounds()
            }
            // Purchases are read again from the store; a verified one makes the user premium.
            4 -> BillingConnection.queryPurchases()
            else -> activity.finish()
        }
    }
}

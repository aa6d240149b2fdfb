package app.tasks

import events.PurchasesLoadedEvent
import org.greenrobot.eventbus.EventBus

/**
 * Run by BillingManager.initialize once the purchases are known: announces it with a sticky
 * [PurchasesLoadedEvent], so a paywall opened later still loads its prices.
 */
class BillingInitTask : Runnable {
    override fun run() {
        EventBus.getDefault().postSticky(PurchasesLoadedEvent())
    }
}

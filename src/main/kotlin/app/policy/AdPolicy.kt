package app.policy

import app.consent.ConsentManager

/** Whether ads may be requested under the user's consent status. */
object AdPolicy {
    /** The user declined consent at the last check: no ads, and the paywall is offered instead. */
    @JvmField
    var blocked = false

    /** Ads are allowed where consent is not required or was given; [blocked] records a refusal. */
    @JvmStatic
    fun isAllowed(status: Int): Boolean {
        blocked = status == ConsentManager.DENIED
        return status == ConsentManager.NOT_REQUIRED || status == ConsentManager.OBTAINED
    }

    /**
     * The key a library's pending store files [record] under (MultiTaskRunnable kind 12, an
     * unidentified library internal that shares this class's name): the record itself.
     */
    @JvmStatic
    fun keyOf(record: Any?): Any? = record
}

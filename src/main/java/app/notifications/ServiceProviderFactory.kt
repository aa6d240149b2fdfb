/*
 * Function0 wrapping a OneSignal internal call; Services uses its shared instance lazily.
 */
package app.notifications

class ServiceProviderFactory : Function0<Any> {
    override fun invoke(): Any {
        return com.onesignal.internal.a_2()
    }

    companion object {
        @JvmField
        val factory = ServiceProviderFactory()
    }
}

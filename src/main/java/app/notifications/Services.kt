/*
 * Holds one lazily built object from ServiceProviderFactory, created on first use by either
 * method, and hands it out as a ServiceProvider or initializes it with a context and null.
 */
package app.notifications

import android.content.Context
import app.services.ServiceProvider

object Services {
    // Lazy service provider with initialization
    @JvmField
    val serviceProviderLazy: Lazy<Any> = lazy(ServiceProviderFactory.factory)

    @JvmStatic
    fun getServiceProvider(): ServiceProvider {
        return (serviceProviderLazy.value as NotificationSdk) as ServiceProvider
    }

    @JvmStatic
    fun initialize(context: Context): Boolean {
        val serviceProvider = serviceProviderLazy.value as NotificationSdk
        return serviceProvider.initWithContext(context, null)
    }
}

// Stands for the OneSignal SDK's service container (not served): the registered services of one
// type, in registration order, as app.startup.ServiceStarter reads them.
package di

class ServiceLocator {
    private val services = ArrayList<Any>()

    fun <T> getAllServices(type: Class<T>): List<T> = services.filter { type.isInstance(it) }.map { type.cast(it) }
}

// Stands for the OneSignal SDK's IBootstrapService (not served), run by ServiceStarter.bootstrap.
package app.startup

interface BootstrapService {
    fun bootstrap()
}

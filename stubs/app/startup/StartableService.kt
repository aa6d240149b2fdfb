// Stands for the OneSignal SDK's IStartableService (not served), started by ServiceStarter.scheduleStart.
package app.startup

interface StartableService {
    fun start()
}

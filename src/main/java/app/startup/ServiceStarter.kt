package app.startup

import di.ServiceLocator

class ServiceStarter(
	private val services: ServiceLocator
) {

	/**
	 * Returns at once; the services start on a new thread in getAllServices order.
	 */
	fun scheduleStart() {
		Thread { runScheduleStart() }.start()
	}

	fun bootstrap() {
		for (service in services.getAllServices(BootstrapService::class.java)) {
			service.bootstrap()
		}
	}

	// Runs on the thread started by scheduleStart and starts every registered StartableService.
	fun runScheduleStart() {
		for (service in services.getAllServices(StartableService::class.java)) {
			service.start()
		}
	}
}

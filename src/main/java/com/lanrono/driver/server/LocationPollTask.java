/*
 * Loops forever on its own thread. Every 15 seconds it requests a location through the service if
 * no fix arrived since the last tick, then clears the service's locationValid flag.
 */
package com.lanrono.driver.server;

class LocationPollTask implements Runnable {
	@Override
	public void run() {
		while (true) {
			if (service.locationValid == false) {
				service.requestLocation(PinCheService.appContext, -1);
			}
			service.locationValid = false;

			try {
				Thread.sleep(15 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	final PinCheService service;

	LocationPollTask(PinCheService service) {
		this.service = service;
	}
}

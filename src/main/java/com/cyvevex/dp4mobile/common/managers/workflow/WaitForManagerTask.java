/*
 * Blocks until the GeolocationManager leaves status 0, then lets the current workflow step
 * continue.
 */
package com.cyvevex.dp4mobile.common.managers.workflow;

import com.cyvevex.dp4mobile.common.managers.GeolocationManager;
import com.cyvevex.dp4mobile.common.managers.SecretStore;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import app.text.model.SessionHandle;

public class WaitForManagerTask extends ErrorHandlingTask {

	public WaitForManagerTask(SessionHandle context) {
		this.context = context;
	}

	@Override
	public void performRequest() {
		GeolocationManager gm = GeolocationManager.getInstance();

		// poll every 500 ms while the manager still reports status 0
		while (gm.getStatus() == 0) {
			try {
				// The watchdog is started again on every pass. An interrupt only ends the current
				// wait, and the loop keeps polling.
				SecretStore.startWatchdog();
				synchronized(this) {
					wait(500);
				}
			} catch (InterruptedException e1) {}
		}
	}

	@Override
	public void processResponse() {
		DeviceContext.getInstance().getCurrentStep().continueFlow();
	}
}

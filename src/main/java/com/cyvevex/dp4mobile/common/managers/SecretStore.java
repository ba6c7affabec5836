/*
 * Keeps one string value sealed in a static byte array while the config's timeout is enabled, and
 * unseals it through ValueProvider with a transformed key when it is read. A Watchdog thread
 * clears the value once no activity is seen for the configured number of seconds. startWatchdog
 * starts a new watchdog or refreshes the activity time of the live one. clearValue zeroes and
 * drops the bytes and stops the watchdog. Every public method except stopWatchdog synchronizes on
 * the class.
 */
package com.cyvevex.dp4mobile.common.managers;

import app.crypto.util.Transformer;
import app.exception.WrappedException;
import app.main.StringLookup;

public class SecretStore {

	private static byte[] encryptedValue;

	private static Watchdog watchdog;

	/**
	 * Read when an instance is created, which is each time startWatchdog builds a new watchdog, so
	 * a changed timeout applies only to the next watchdog.
	 */
	private final int timeoutSeconds = EncryptedConfigStore.getActiveConfig().getListModel().getTimeoutModel().getSeconds();

	private SecretStore() {
	}

	public static synchronized String getValue() throws WrappedException {
		if (encryptedValue == null) {
			// With no stored value, a fixed lookup string is returned, not null.
			return StringLookup.get(6237);
		} else {
			String key = Transformer.transform(StringLookup.get(6238), StringLookup.get(6239));
			byte[] decData = ValueProvider.getInstance().signData(encryptedValue, key, (byte) 3);

			return new String(decData);
		}
	}

	public static synchronized boolean hasValue() {
		return encryptedValue != null;
	}

	public static synchronized void startWatchdog() {
		if (EncryptedConfigStore.getActiveConfig() != null && EncryptedConfigStore.getActiveConfig().getListModel().getTimeoutModel().isEnabled()) {
			if (encryptedValue != null) {
				if (watchdog == null || !watchdog.isAlive()) {
					watchdog = new SecretStore().new Watchdog();
					watchdog.start();
				} else {
					watchdog.touch();
				}
			}
		}
	}

	public static synchronized void clearValue() {
		if (encryptedValue != null) {
			for (int i = 0; i < encryptedValue.length; i++) {
				encryptedValue[i] = 0;
			}

			encryptedValue = null;
			stopWatchdog();
		}
	}

	public static synchronized void setValue(String aValue) {
		if (aValue == null) {
			aValue = StringLookup.get(6234);
		}

		// When the timeout is disabled nothing is stored, and any earlier value stays.
		if (EncryptedConfigStore.getActiveConfig().getListModel().getTimeoutModel().isEnabled()) {
			String key = Transformer.transform(StringLookup.get(6235), StringLookup.get(6236));

			encryptedValue = ValueProvider.getInstance().sealData(aValue.getBytes(), key, (byte) 3);
			startWatchdog();
		}
	}

	// Clears the stored value once no activity was seen for the configured timeout
	private final class Watchdog extends Thread {
		private volatile long lastActivity;

		private volatile boolean stopRequested = false;

		public Watchdog() {
			touch();
		}

		public void touch() {
			lastActivity = System.currentTimeMillis();
		}

		@Override
		public void interrupt() {
			stopRequested = true;
		}

		@Override
		public void run() {
			// Polls once a second and counts whole seconds by integer division. For example, with
			// a 60-second timeout the value is cleared about 60 seconds after the last touch.
			while ((((System.currentTimeMillis() - lastActivity) / 1000)) < timeoutSeconds && !stopRequested) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException aError) {
					// clearValue also calls stopWatchdog, which sets the static watchdog to null.
					if (!stopRequested) {
						clearValue();
					}
					return;
				}
			}
			if (!stopRequested) {
				clearValue();
			}
		}
	}

	public static void stopWatchdog() {
		// The field is copied first, so the null check and the interrupt use the same reference.
		// The overridden interrupt only sets the stop flag, so the thread exits at its next
		// one-second check without clearing the value.
		Watchdog aWatchdog = watchdog;
		if (aWatchdog != null) {
			aWatchdog.interrupt();
			watchdog = null;
		}
	}
}

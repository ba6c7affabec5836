/*
 * Retries a sync confirmation with growing delays. performRequest fills the configured request
 * template with key material, credential name, version and account info, then stores the server
 * status. processResponse confirms the identifier and persists state when that status matches the
 * expected value. On an error, onError sleeps and then starts a new RetryTask with twice the
 * delay.
 */
package com.cyvevex.dp4mobile.common.managers.workflow;

import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.ServerClient;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import app.exception.WrappedException;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.model.result.ActivationResult;
import app.activation.ActivationListener;
import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.otp.api.core.KeyMaterial;

import java.util.Hashtable;

import app.main.___11;

public class RetryTask extends DefaultTask{

	private ActivationListener callback;
	private String identifier;
	private int delayMillis;
	private String status;

	public RetryTask(ActivationListener callback, String identifier, int delayMillis) {
		this.callback = callback;
		this.identifier = identifier;
		this.delayMillis = delayMillis;
	}

	@Override
	public void onError(Throwable message) {
		scheduleRetry();
	}

	@Override
	public void performRequest() throws WrappedException {
		// When no key material is found for the identifier, no request is sent. status then stays
		// null, so processResponse does nothing.
		KeyMaterial req = RequestBuilder.findKeyMaterial(callback, identifier);
		if (req != null) {
			ActivationResult res = EncryptedConfigStore.getActiveConfig().getSync().getRequestTemplate().create();
			
			TokenDecoder tokenBatch = SyncManager.toCredential(callback);
			
			TextUtils2.applyReplacement(res, ___11.___28(4294), req.data);
			TextUtils2.applyReplacement(res, ___11.___28(4295), tokenBatch.getName());
			TextUtils2.applyReplacement(res, ___11.___28(4296), String.valueOf(tokenBatch.getVersion()));

			if (callback.getAccountInfo() != null) {
				// The account info is split by a pattern. With two or more parts, the first two
				// fill separate placeholders and any further parts are dropped. With a single
				// part, only the first placeholder is filled.
				String[] parts = callback.getAccountInfo().split(___11.___28(4297));
				if (parts.length > 1) {
					TextUtils2.applyReplacement(res, ___11.___28(4298), parts[0]);
					TextUtils2.applyReplacement(res, ___11.___28(4299), parts[1]);
				} else {
					TextUtils2.applyReplacement(res, ___11.___28(4298), parts[0]);
				}			
			}

			ActivationSession labels = EncryptedConfigStore.getActiveConfig().getLabels();

			ServerClient sc = ServerClient.getInstance();

			Hashtable<String, Object> response = sc.execute(res, labels);

			if (response != null) {
				status = (String)response.get(___11.___28(4300));
			}
		}
	}

	@Override
	public void processResponse() {
		if (status != null && ___11.___28(4301).equals(status)) {
			callback.confirm(identifier);
			SyncManager.getInstance().persistState();
		}
	}

	/**
	 * Backoff example, starting at 500 ms: the first failure sleeps 500 ms and schedules a task
	 * with 1000. If that task fails, it sleeps 1000 ms and schedules one with 2000. A cancel seen
	 * after the sleep ends the chain.
	 */
	public void scheduleRetry() {
		try {
			Thread.sleep(delayMillis);
		} catch (InterruptedException e) {
			// continue
		}
		if (!this.isCancelled()) {
			RetryTask retryTask = new RetryTask(callback, identifier, delayMillis * 2);
			retryTask.execute(RetryTask.class.getName(), null, null);
		}
	}

}

/*
 * Fetches the pending message named in the active configuration's messaging section and shows it
 * as a panel. performRequest stores the text in the public message field, and processResponse
 * reads it afterwards.
 */
package com.cyvevex.dp4mobile.common.managers.workflow;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.ServerClient;
import app.exception.WrappedException;
import app.model.result.ActivationResult;
import c.b.b.a.c.a.elements.ClipNode;
import app.render.ElementFactory;
import app.text.model.SessionHandle;

import java.util.Hashtable;

import app.main.___11;

public class PendingMessageTask extends ErrorHandlingTask {
	
	public String message;

	public PendingMessageTask(SessionHandle context) {
		this.context = context;
	}

	@Override
	public void performRequest() throws WrappedException {
		ClipNode offer = EncryptedConfigStore.getActiveConfig().getMessaging().getPendingMessage();
		ActivationResult res = offer.getTransform();

		ServerClient sc = ServerClient.getInstance();
		
		// The pending-message node supplies the request through getTransform and is also passed as
		// the second execute argument.
		Hashtable<String, Object> response = sc.execute(res, offer);
		message = response == null ? null : (String)response.get(___11.___28(3167));
	}

	@Override
	public void processResponse() {
		// No cleanup happens when the b_2.e check rejects the message, so the screen stays as it
		// was.
		if (!b_2.e(message)) {
			context.setRequest(ElementFactory.newPanel(message));
		}
	}

}

/*
 * Fetches a message from the server for an activation step and shows it. performRequest sends the
 * stored request with the session labels and keeps two response strings in fields. processResponse
 * later joins those strings into one panel, so it must run after performRequest on the same
 * instance. When nothing usable came back, it resets the current step and returns to the initial
 * screen.
 */
package com.cyvevex.dp4mobile.common.managers.workflow;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.ServerClient;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import app.exception.WrappedException;
import app.model.result.ActivationResult;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.render.ElementFactory;
import app.text.model.SessionHandle;

import java.util.Hashtable;

import app.main.___11;

public class MessageDisplayTask extends ErrorHandlingTask {
	
	private ActivationSession labels;
	private ActivationResult request;

	private String headline;
	private String detail;

	public MessageDisplayTask(SessionHandle context, ActivationSession labels, ActivationResult request) {
		this.context = context;
		this.labels = labels;
		this.request = request;
	}

	@Override
	public void performRequest() throws WrappedException {
		ServerClient sc = ServerClient.getInstance();
		Hashtable<String, Object> response = sc.execute(request, labels);

		// A null response leaves both fields null, which processResponse handles the same as
		// receiving no text.
		if (response != null) {
			headline = (String)response.get(___11.___28(3207));
			detail	 = (String)response.get(___11.___28(3208));
		}
	}

	@Override
	public void processResponse() {
		StringBuffer string = new StringBuffer();
		
		if (!b_2.e(headline)) {
			string.append(headline);
		}

		if (!b_2.e(detail)) {
			if (!b_2.e(headline)) {
				string.append('\n');
			}

			// The label text always sits before the detail. Headline "A" with detail "B" gives
			// "A", a newline, the label text, then "B". With no headline, no newline is added.
			string.append(labels.getLabel(___11.___28(3209)).getText());
			string.append(detail);
		}

		if (!b_2.e(string.toString())) {
			context.setRequest(ElementFactory.newPanel(string.toString()));
		} else {	// no message from the server -> clean-up
			DeviceContext.getInstance().getCurrentStep().reset();
			DeviceContext.getInstance().showInitialScreen();
		}
	}

}

/*
 * Sends a challenge response and acts on the server's verdict. Both methods cast the current
 * workflow step to ChallengeFlow, so they may run only while such a step is active. performRequest
 * stores the raw response. processResponse reads a status and a detail from it. On the accepted
 * status it completes the operation; otherwise it shows the detail or throws.
 */
package com.cyvevex.dp4mobile.common.managers.workflow;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.ServerClient;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.activation2.ChallengeFlow;
import app.exception.WrappedException;
import app.model.result.ActivationResult;
import app.layout.PageSetup;
import app.render.ElementFactory;
import app.text.model.SessionHandle;

import java.util.Hashtable;

import app.main.___11;

public class ResponseHandlerTask extends ErrorHandlingTask {

	private ActivationResult request;	// request
	private Hashtable<String, Object> response; // response
	
	public ResponseHandlerTask(SessionHandle context, ActivationResult aMessage) {
		this.context = context;
		this.request = aMessage;
	}
	
	@Override
	public void performRequest() throws WrappedException {
		ChallengeFlow acc = (ChallengeFlow)DeviceContext.getInstance().getCurrentStep();
		PageSetup labels = acc.currentChallenge.getPageSetup();

		ServerClient sc = ServerClient.getInstance();
		response = sc.execute(request, labels);

		if (isCancelled()) {
		}
	}
	
	@Override
	public void processResponse() throws WrappedException {
		ChallengeFlow acc = (ChallengeFlow)DeviceContext.getInstance().getCurrentStep();
		PageSetup labels = acc.currentChallenge.getPageSetup();
		
		String status = null;
		if (response != null) {
			status = (String)response.get(___11.___28(3048));
		}

		String detail = null;
		if (response != null) {
			detail = (String)response.get(___11.___28(3049));
		}

		// On the accepted status, the operation is marked done and saved before the flow state is
		// reset. The page setup read below is the one captured at the start of this method.
		if (status != null && ___11.___28(3050).equals(status)) {
			DeviceContext.getInstance().getSelectedOperation().setDone(true);
            SyncManager.getInstance().persistState();
			acc.resetState();

			boolean finalMessage = labels.getMargins().showsFinalMessage();

			// The detail is shown, and the step locked, only when the page setup asks for a final
			// message. Otherwise the view is restored and the current step is cancelled.
			if (!b_2.e(detail) && finalMessage) {	// final message
				context.setRequest(ElementFactory.newPanel(detail));
				acc.locked = true;
			} else {
				DeviceContext.getInstance().setView(context);
				DeviceContext.getInstance().cancelCurrent();
			}
		} else {
			// Here any non-null detail is shown, without the b_2.e check used above. With no
			// detail, a WrappedException carries the localized error label.
			if (detail != null) {
				context.setRequest(ElementFactory.newPanel(detail));
			} else {
				String err = labels.getErrorLabel(___11.___28(3051)).getText();
				throw new WrappedException(___11.___28(3051), err);
			}
		}
	}
}

/*
 * Loads details for a transaction and decides what to show next. One constructor keeps a session
 * id and leads to a challenge request; the other omits it and leads to an auth request.
 * performRequest raises TransactionController.skipPending while the call runs and stores the
 * response. processResponse clears that flag and validates the items. It then shows a message
 * panel, a list of items, or the initial screen.
 */
package com.cyvevex.dp4mobile.common.managers.workflow;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder2;
import com.cyvevex.dp4mobile.common.managers.ServerClient;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.activation2.TransactionController;
import app.exception.WrappedException;
import app.model.result.ActivationResult;
import app.document.Footer;
import app.render.ElementFactory;
import app.render.ScreenFactory;
import app.model2.Section;
import app.text.model.SessionHandle;

import java.util.Hashtable;
import java.util.List;

import app.main.___11;

public class TransactionDetailsTask extends ErrorHandlingTask {

	private String sessionId = null;
	private String reference;
	private Footer request;
	private Hashtable<String, Object> response;

	/**
	 * True only when the constructor without a session id was used. It selects buildAuthRequest
	 * over buildChallengeRequest.
	 */
	private boolean useDefaultFlow;

	public TransactionDetailsTask(Footer request, SessionHandle context, String sessionId, String reference) {
		this.context = context;
		this.sessionId  = sessionId;
		this.reference = reference;
		this.request = request;

		useDefaultFlow = false;
	}

	public TransactionDetailsTask(Footer request, SessionHandle context, String reference) {
		this.context = context;
		this.reference = reference;
		this.request = request;

		useDefaultFlow = true;
	}

	@Override
	public void performRequest() throws WrappedException {
		TransactionController.skipPending = true;

		ActivationResult res = null;
		if (useDefaultFlow) {
			res = RequestBuilder2.buildAuthRequest(request, reference);
		} else {
			res = RequestBuilder2.buildChallengeRequest(request, sessionId, reference);
		}

		ServerClient sc = ServerClient.getInstance();
		response = sc.execute(res, request);
	}

	@Override
	public void processResponse() throws WrappedException {
		// The flag is cleared before any check that can throw, so a rejected response does not
		// leave it raised.
		TransactionController.skipPending = false;
		if (request.isRepeated()
				&& b_2.e((String)response.get(___11.___28(4286)))) {
			String err = EncryptedConfigStore.getActiveConfig().getLabels().getErrorLabel(___11.___28(4287)).getText();
			throw new WrappedException(___11.___28(4287), err);
		}

		@SuppressWarnings("unchecked")
		List<Section> items = (List<Section>) response.get(___11.___28(4288));

		RequestBuilder2.checkItems(request, false, items);

		String headline = (String)response.get(___11.___28(4289));
		String detail 	= (String)response.get(___11.___28(4290));

		// A message takes priority over the list. If b_2.e does not flag the headline or the
		// detail, the items are still stored, but only the panel is shown and retryPending is
		// raised.
		if (!b_2.e(headline) || !b_2.e(detail)) {
			StringBuffer string = new StringBuffer();

			if (!b_2.e(headline)) {
				string.append(headline);
			}

			if (!b_2.e(detail)) {
				if (!b_2.e(headline)) {
					string.append('\n');
				}

				// Headline "A" with detail "B" gives "A", a newline, the label text, then "B".
				// Without a headline, the label text starts the message.
				string.append(request.getLabel(___11.___28(4291)).getText());
				string.append(detail);
			}

			if (items != null && !items.isEmpty()) {
				ContextDataManager.putPersistent(items, ContextDataManager.Type.TRANSACTION_LIST, ContextDataManager.Origin.SERVER);
			}

			context.setRequest(ElementFactory.newPanel(string.toString()));

			TransactionController.retryPending = true;
		} else {	// items
			// With no message, a non-empty item list is stored and offered for selection.
			// Otherwise the view is reset and the initial screen shown.
			if (items != null && !items.isEmpty()) {
				ContextDataManager.putPersistent(items, ContextDataManager.Type.TRANSACTION_LIST, ContextDataManager.Origin.SERVER);
				context.setRequest(ScreenFactory.buildOptionListScreen(request, items));
			} else {	// no message from the server -> clean-up
				DeviceContext.getInstance().setView(context);
				DeviceContext.getInstance().showInitialScreen();
			}
		}
	}

}

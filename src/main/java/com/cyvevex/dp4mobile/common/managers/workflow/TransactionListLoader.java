/*
 * Fetches the transaction list for a session and then either opens the only transaction or offers
 * a list. performRequest clears TransactionController.cancelled and stores the response.
 * processResponse validates that response, persists the items and picks the next screen.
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
import app.render.ScreenFactory;
import app.model2.Section;
import app.text.model.SessionHandle;

import java.util.Hashtable;
import java.util.List;

import app.main.___11;

public class TransactionListLoader extends ErrorHandlingTask{

	private String reference;
	private Footer request;
	private Hashtable<String, Object> response;

	public TransactionListLoader(Footer request, SessionHandle context, String reference) {
		this.context = context;
		this.reference = reference;
		this.request = request;
	}

	@Override
	public void performRequest() throws WrappedException {
		TransactionController.cancelled = false;

		ActivationResult res = RequestBuilder2.buildSessionRequest(request, reference);

		ServerClient sc = ServerClient.getInstance();
		response = sc.execute(res, request);
	}

	@Override
	public void processResponse() throws WrappedException {
		// For a repeated request, the value under this key must not be flagged by b_2.e. Otherwise
		// a WrappedException with the localized error label ends processing.
		if (request.isRepeated() && b_2.e((String)response.get(___11.___28(3256)))) {
			String err = EncryptedConfigStore.getActiveConfig().getLabels().getErrorLabel(___11.___28(3257)).getText();
			throw new WrappedException(___11.___28(3257), err);
		}

		@SuppressWarnings("unchecked")
		List<Section> items = (List<Section>) response.get(___11.___28(3258));

		// The items are checked with true as the second argument, unlike in
		// TransactionDetailsTask, and are then stored without further condition.
		RequestBuilder2.checkItems(request, true, items);

		ContextDataManager.putPersistent(items, ContextDataManager.Type.TRANSACTION_LIST, ContextDataManager.Origin.SERVER);
		// Exactly one item skips the list. Any persisted selection is removed, the single section
		// is stored as the selection, and the current step opens it. That step must be a
		// TransactionController.
		if (items.size() == 1) {
			Section section = (Section)items.get(0);
			ContextDataManager.removePersistentByType(ContextDataManager.Type.SELECTED_TRANSACTION);
			ContextDataManager.put(section, ContextDataManager.Type.SELECTED_TRANSACTION);
			((TransactionController)DeviceContext.getInstance().getCurrentStep()).openTransaction(section);
		} else {
			context.setRequest(ScreenFactory.buildOptionListScreen(request, items));
		}
	}

}

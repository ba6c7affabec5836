/*
 * Turns a launch URI into an activation or transaction flow. handleLaunchCommand takes the text
 * after a marker, splits it into an entry name and an optional parameter string, and parses the
 * parameters into a table with lower-cased keys. It then routes the launch to an external service,
 * to a configured flag item, or to a lookup by name for a token and document. Standard and
 * extended items pass the same device guard, then either show a settings dialog through
 * launchWithSettings or restart or submit fields in a new flow made the current step. Every
 * rejection is a WrappedException, which handleLaunchCommand reports to the service router or to
 * the current view.
 */
package com.cyvevex.dp4mobile.common.managers;

import java.util.Hashtable;
import java.util.List;

import app.activation.ActivationListener;
import app.crypto.util.RangeCalculator;
import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.document.Document2;
import app.exception.WrappedException;
import app.layout.Chapter;
import app.layout.Extended;
import app.layout.Item;
import app.layout.Section;
import app.main.StringLookup;
import app.model.ModelContainer;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.otp.api.result.SessionResult;
import app.render.TokenRules;
import app.server.message.ErrorInfo;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.activation2.ActivationFlow;
import com.cyvevex.dp4mobile.common.managers.activation2.ActivationFlow2;
import com.cyvevex.dp4mobile.common.managers.activation2.ChallengeFlow;
import com.cyvevex.dp4mobile.common.managers.activation2.TransactionHandler;

public class AutoLaunch {
	/**
	 * Throws with the session's code and value when TokenRules reports an active entry without a
	 * secure device. A ready session goes to the settings dialog. Otherwise the new ActivationFlow
	 * becomes the current step and is restarted, and the cast below relies on setStep having
	 * stored that same flow.
	 */
	private static void launchStandard(Extended aChallenge, Hashtable<String, String> aParams) throws WrappedException {
		ActivationSession aListModel = EncryptedConfigStore.getActiveConfig().getListModel();
		String aFlag = aListModel.getField(StringLookup.get(6291)).getValue();
		ActivationSession aSessionDetails = aChallenge.getSession();
		String aCode = StringLookup.get(6292);
		String aValue = aSessionDetails.getField(aCode).getValue();

		if (TokenRules.hasActiveEntry() && !TokenRules.hasSecureDevice()) {
			throw new WrappedException(aCode, aValue);
		}

		ChallengeFlow aFlow = new ActivationFlow(DeviceContext.getInstance().getCurrentView());
		// The challenge is attached before branching, so the flow carries it on both paths.
		aFlow.currentChallenge = aChallenge;
		if (aChallenge.getSession().isReady()) {
			launchWithSettings(aParams, aFlow, aFlag);
		} else {
			DeviceContext.getInstance().setStep(aFlow);
			((ActivationFlow) DeviceContext.getInstance().getCurrentStep()).restartFlow();
		}
	}

	/**
	 * A device verification failure is held, not thrown at once, so the URI is still parsed first.
	 * An external-service launch therefore gets its parameters and has the error sent to
	 * ServiceRouter instead of the view.
	 */
	public static void handleLaunchCommand(String aUri) {
		boolean anExternalServiceLaunch = false;

		WrappedException anObject = null;

		try {
			DeviceContext.getInstance().verifyDevice(true);
		} catch (WrappedException aSDKException) {
			anObject = aSDKException;
		}

		String anActivationEntry = null;

		try {
			Hashtable<String, String> aParams;

			// Skips three characters from where the marker begins. If the marker is absent,
			// indexOf gives -1 and the substring starts at index 2.
			String aContent = aUri.substring(aUri.indexOf(StringLookup.get(6311)) + 3);
			String[] anIterator = TextUtils2.split(aContent, StringLookup.get(6312));
			// Two or more pieces give the entry and the parameters, and any pieces after the
			// second are ignored. One piece gives an entry with no parameters. Zero pieces leave
			// both null.
			if (anIterator.length > 1) {
				anActivationEntry = anIterator[0];
				aParams = parseParameters(anIterator[1]);
			} else if (anIterator.length == 1) {
				anActivationEntry = anIterator[0];
				aParams = null;
			} else {
				aParams = null;
			}
			// equalsIgnoreCase on a null entry returns false, so an empty split never counts as an
			// external launch.
			if (StringLookup.get(6313).equalsIgnoreCase(anActivationEntry)) {
				ServiceRouter.getInstance().setParams(aParams);
				anExternalServiceLaunch = true;
			}

			// Rethrown only here, once the external-service flag is known, so the catch below
			// reports the error to the right place.
			if (anObject != null) {
				throw anObject;
			}

			// dispatchRequest(18) is the exit taken when the launch cannot go on: the item model
			// is enabled but the sync state is not configured, or the entry name fails the b_2.e
			// check.
			if (EncryptedConfigStore.getActiveConfig().getItemModel().isEnabled() && !SyncManager.getInstance().getState().isConfigured()) {
				DeviceContext.getInstance().dispatchRequest(18);
				return;
			}

			if (b_2.e(anActivationEntry)) {
				DeviceContext.getInstance().dispatchRequest(18);
				return;
			}

			if (anExternalServiceLaunch) {
				ServiceRouter.getInstance().launch();
				return;
			}

			// The entry name is matched against flag items ignoring case, and the first match ends
			// the command. The section's isExtended decides whether that item is cast to Chapter
			// or to Extended. With no match, the name is looked up as a token or document.
			Section aSection = EncryptedConfigStore.getActiveConfig().getFlagModel();
			List<Item> aList = aSection.getItems();
			int i = 0;
			for (; i < aList.size(); i++) {
				Item anItem = aList.get(i);
				if (anItem.getName().getText().equalsIgnoreCase(anActivationEntry)) {
					if (aSection.isExtended()) {
						launchExtended((Chapter) anItem, aParams);
					} else {
						launchStandard((Extended) anItem, aParams);
					}
					return;
				}
			}
			launchByName(anActivationEntry, aParams);
		} catch (WrappedException aHighLevelException) {

			// Routes the error to match how the launch started, so an external service sees its
			// own failures.
			if (anExternalServiceLaunch) {
				ServiceRouter.getInstance().handleError(aHighLevelException);
			} else {
				DeviceContext.getInstance().getCurrentView().setRequest(new ErrorInfo(aHighLevelException));
			}
		}
	}

	/**
	 * Splits the text into pairs, then splits each pair into key and value. Only pieces that yield
	 * exactly two parts are kept, keys are lower-cased, and a later duplicate overwrites an
	 * earlier one. For example, pairs 'A'/'1', then 'b' with no value, then 'a'/'2' leave one key
	 * 'a' mapped to '2'.
	 */
	private static Hashtable<String, String> parseParameters(String aUri) {
		Hashtable<String, String> aHash = new Hashtable<String, String>();

		String[] anArr = TextUtils2.split(aUri, StringLookup.get(6289));
		for (int i = 0; i < anArr.length; i++) {
			String[] anEntry = TextUtils2.split(anArr[i], StringLookup.get(6290));
			if (anEntry.length == 2) {
				aHash.put(anEntry[0].toLowerCase(), anEntry[1]);
			}
		}

		return aHash;
	}

	/**
	 * A text is checked only when the b_2.e check on it fails. A length over 40 rejects it, so 40
	 * characters pass and 41 throw. The subtext must also pass ChallengeFlow.isPrintable. Every
	 * failure throws the same error code with the flag value.
	 */
	private static void validateSettings(String aFlag, String aText, String aSubText, String aFooter) throws WrappedException {
		String anError = StringLookup.get(6301);

		if (!b_2.e(aText) && (aText.length() > 40)) {
			throw new WrappedException(anError, aFlag);
		}

		if (!b_2.e(aSubText) && (aSubText.length() > 40 || !ChallengeFlow.isPrintable(aSubText))) {
			throw new WrappedException(anError, aFlag);
		}

		if (!b_2.e(aFooter) && (aFooter.length() > 40)) {
			throw new WrappedException(anError, aFlag);
		}
	}

	/**
	 * With null parameters all four values stay null and are passed on that way. Validation runs
	 * before setStep, so a rejected value leaves the current step unchanged. The icon is not
	 * checked.
	 */
	private static void launchWithSettings(Hashtable<String, String> aParams, ChallengeFlow aFlow, String aFlag) throws WrappedException {

		String aText = null;
		String aSubText = null;
		String aFooter = null;
		String anIcon = null;

		if (aParams != null) {
			aText = aParams.get(StringLookup.get(6307));
			aSubText = aParams.get(StringLookup.get(6308));
			aFooter = aParams.get(StringLookup.get(6309));
			anIcon = aParams.get(StringLookup.get(6310));
		}

		validateSettings(aFlag, aText, aSubText, aFooter);
		DeviceContext.getInstance().setStep(aFlow);
		((ChallengeFlow) DeviceContext.getInstance().getCurrentStep()).showDialog(aText, aSubText, aFooter, anIcon);
	}

	/**
	 * Uses the same guard as launchStandard, but reads the code and value from the chapter's
	 * outline. A ready outline shows the settings dialog in an ActivationFlow2. Otherwise five
	 * field values are read from the parameters, validated, and submitted to a new ActivationFlow2
	 * made the current step.
	 */
	private static void launchExtended(Chapter aChallenge, Hashtable<String, String> aParams) throws WrappedException {
		ActivationSession aListModel = EncryptedConfigStore.getActiveConfig().getListModel();
		String aFlag = aListModel.getField(StringLookup.get(6293)).getValue();
		ActivationSession aSessionDetails = aChallenge.getOutline();
		String aCode = StringLookup.get(6294);
		String aValue = aSessionDetails.getField(aCode).getValue();

		if (TokenRules.hasActiveEntry() && !TokenRules.hasSecureDevice()) {
			throw new WrappedException(aCode, aValue);
		}

		if (aChallenge.getOutline().isReady()) {
			ChallengeFlow aFlow2 = new ActivationFlow2(DeviceContext.getInstance().getCurrentView());
			aFlow2.currentChallenge = aChallenge;
			launchWithSettings(aParams, aFlow2, aFlag);
		} else {
			String aPass = null;
			String aConfirmPass = null;
			String aDob = null;
			String aMobile = null;
			String anEmail = null;
			if (aParams != null) {
				aPass = aParams.get(StringLookup.get(6295));
				aConfirmPass = aParams.get(StringLookup.get(6296));
				aDob = aParams.get(StringLookup.get(6297));
				aMobile = aParams.get(StringLookup.get(6298));
				anEmail = aParams.get(StringLookup.get(6299));
			}

			// The date is upper-cased before validation, so the checks in validateFieldValues and
			// the submitted value both use the upper-case form.
			if (!b_2.e(aDob)) {
				aDob = aDob.toUpperCase();
			}

			validateFieldValues(aFlag, aChallenge, aPass, aConfirmPass, aDob, aMobile, anEmail);
			ChallengeFlow aFlow2 = new ActivationFlow2(DeviceContext.getInstance().getCurrentView());
			aFlow2.currentChallenge = aChallenge;
			DeviceContext.getInstance().setStep(aFlow2);
			((ActivationFlow2) DeviceContext.getInstance().getCurrentStep()).submitFields(aPass, aConfirmPass, aDob, aMobile, anEmail);
		}
	}

	/**
	 * Picks a credential. A token-name parameter selects the listener whose credential label
	 * matches it ignoring case. No name picks the first listener, and an empty listener list falls
	 * back to toCredential(null). Only a credential for which isTypeOneOrThree holds goes on to
	 * the document search; any other ends with request 18.
	 */
	private static void launchByName(String anActivationEntry, Hashtable<String, String> aParams) throws WrappedException {
		ModelContainer aContainer = EncryptedConfigStore.getActiveConfig();
		ActivationSession aListModel = aContainer.getListModel();
		String aSNCode = StringLookup.get(6302);
		String aSNValue = aListModel.getField(aSNCode).getValue();
		aListModel = aContainer.getListModel();
		String aFlagCode = StringLookup.get(6303);
		String aFlag = aListModel.getField(aFlagCode).getValue();
		String aTokenName = null;

		if (aParams != null) {
			// remove, not get, so the token name is also taken out of the caller's table.
			aTokenName = aParams.remove(StringLookup.get(6304));
		}

		// Without a token name, a secure device rejects the launch outright.
		if (b_2.e(aTokenName) && TokenRules.hasSecureDevice()) {
			throw new WrappedException(aSNCode, aSNValue);
		}

		List<ActivationListener> aListeners = SyncManager.getInstance().getState().getListeners();
		TokenDecoder aCredential = null;
		if (!b_2.e(aTokenName)) {
			ActivationListener aListener = null;
			// The loop does not break, so if several labels match, the last listener and its
			// credential are kept.
			for (int i = 0; i < aListeners.size(); i++) {
				ActivationListener aListener2 = aListeners.get(i);
				TokenDecoder aCredential2 = SyncManager.toCredential(aListener2);
				if (aTokenName.equalsIgnoreCase(aCredential2.getLabel())) {
					aListener = aListener2;
					aCredential = aCredential2;
				}
			}

			if (aListener != null) {
				DeviceContext.getInstance().setSelectedOperation(aListener);
			} else {
				throw new WrappedException(aFlagCode, aFlag);
			}
		} else if (aListeners.size() > 0) {
			DeviceContext.getInstance().setSelectedOperation(aListeners.get(0));
			aCredential = SyncManager.toCredential(aListeners.get(0));
		} else {
			aCredential = SyncManager.toCredential((ActivationListener) null);
		}

		if (aCredential != null && aCredential.isTypeOneOrThree()) {
			List<Object> aList = EncryptedConfigStore.getActiveConfig().getTextModel().getItems();
			Document2 aDocument = null;
			int i = 0;
			// Stops at the first Document2 whose title equals the entry name ignoring case and
			// whose scale is 1 or 2. Other item types, and matching titles with any other scale,
			// are skipped.
			while (aDocument == null && i < aList.size()) {
				if (aList.get(i) instanceof Document2) {
					Document2 aDocumentModel2 = (Document2) aList.get(i);
					if (aDocumentModel2.getTitle().equalsIgnoreCase(anActivationEntry)) {
						int aScale = aDocumentModel2.getScale();
						if (aScale == 1 || aScale == 2) {
							aDocument = aDocumentModel2;
						}
					}
				}
				i++;
			}

			// No match rejects with the serial code and value. A writable document is handed to
			// RequestBuilder. A read-only one goes on to collect data fields.
			if (aDocument == null) {
				throw new WrappedException(aSNCode, aSNValue);
			} else if (aDocument != null && !aDocument.isReadOnly()) {
				DeviceContext.getInstance().handleRequest(RequestBuilder.build(aDocument));
				return;
			} else {
				String[] aMultipleEntries;
				// The slot is found by the document's page count and supplies the number of fields
				// to collect.
				SessionResult.SlotResult aSlot = aCredential.findBySlot(aDocument.getPageCount());

				if (TokenRules.hasSlot(aDocument)) {
					byte aCount = aSlot.getCount();
					// A fully usable entry forces zero fields, so an empty array is stored and no
					// parameters are read.
					if (TokenRules.isEntryFullyUsable(aDocument)) {
						aCount = 0;
					}
					aMultipleEntries = new String[aCount];
					if (aCount > 0) {
						if (aParams != null) {
							// A single field is read from one unnumbered key.
							if (aCount == 1) {
								aMultipleEntries[0] = aParams.get(StringLookup.get(6305));
							} else {
								// Numbered parameters start at 1
								for (int b = 0; b < aCount; b++) {
									aMultipleEntries[b] = aParams.get(StringLookup.get(6306) + (b + 1));
								}
							}
						}

						// Every field is checked against the range for its index, including null
						// fields left when there were no parameters. One value out of range
						// rejects the whole launch before anything is stored. For example, a count
						// of 3 checks indices 0, 1 and 2.
						for (int b = 0; b < aCount; b++) {
							String aField = aMultipleEntries[b];
							if (RangeCalculator.isLengthOutOfRange(aDocument, aCredential, b, aField)) {
								throw new WrappedException(aSNCode, aSNValue);
							}
						}
					}

					// The fields are stored before the TransactionHandler starts. The handler gets
					// the document's index within the text model list.
					ContextDataManager.putPersistent(aMultipleEntries, ContextDataManager.Type.DATA_FIELDS, ContextDataManager.Origin.AUTOLAUNCH);
					DeviceContext.getInstance().setStep(new TransactionHandler(DeviceContext.getInstance().getCurrentView(), aList.indexOf(aDocument)));
					DeviceContext.getInstance().getCurrentStep().handleStart();
				} else {
					// A document with no slot ends with request 18.
					DeviceContext.getInstance().dispatchRequest(18);
				}
			}
			return;
		}
		DeviceContext.getInstance().dispatchRequest(18);
	}

	/**
	 * Each check throws the same error with the flag value. Limits: password longer than 10;
	 * confirm value failing the format check chosen by credential validity or longer than the
	 * current mode; date the same with a limit of 91; mobile longer than 40; email longer than the
	 * slot's first length, checked only when the token is both bindable and usable.
	 */
	private static void validateFieldValues(String aFlag, Chapter aChallenge, String aPass, String aConfirmPass, String aDob, String aMobile, String anEmail) throws WrappedException {
		TokenDecoder aCredential = SyncManager.currentCredential();
		String anError = StringLookup.get(6300);

		if (!b_2.e(aPass)) {
			int aMinLength = 10;

			if (aPass.length() > aMinLength) {
				throw new WrappedException(anError, aFlag);
			}
		}

		if (!b_2.e(aConfirmPass)) {
			// A valid credential requires the value to pass b_2.d, otherwise b_2.c. These two
			// flags depend on opposite validity, so at most one of them can be true.
			boolean aBHex = aCredential.isValid() && !b_2.d(aConfirmPass);
			boolean aBValid = !aCredential.isValid() && !b_2.c(aConfirmPass);
			boolean aBLength = aConfirmPass.length() > TokenRules.getCurrentMode();

			if (aBHex || aBValid || aBLength) {
				throw new WrappedException(anError, aFlag);
			}
		}

		if (!b_2.e(aDob)) {
			boolean aBHex = aCredential.isValid() && !b_2.d(aDob);
			boolean aBValid = !aCredential.isValid() && !b_2.c(aDob);
			boolean aBLength = aDob.length() > 91;

			if (aBHex || aBValid || aBLength) {

				throw new WrappedException(anError, aFlag);
			}
		}

		if (!b_2.e(aMobile) && aMobile.length() > 40) {

			throw new WrappedException(anError, aFlag);
		}

		boolean aZeroDigits = TokenRules.isTokenBindable() && TokenRules.isTokenUsable();
		if (!b_2.e(anEmail) && aZeroDigits) {
			// The slot comes from the chapter's extended part, and only the first entry of its
			// lengths array limits the email.
			SessionResult.SlotResult aSlot = aCredential.findBySlot(aChallenge.getExtended().getSlot());
			if (anEmail.length() > aSlot.getLengths()[0]) {
				throw new WrappedException(anError, aFlag);
			}
		}
	}
}

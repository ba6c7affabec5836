/*
 * Checks once whether any configured text item carries a particular token, and uses that answer to
 * decide whether credential values from a table are saved into the sync state as one
 * separator-joined string. normalizeEntries reads the sync state's stored string, or values from
 * the device context when none fits, and either substitutes them into an ActivationResult or cuts
 * its parts at the token. The answer is cached in static fields, so later config changes are not
 * seen.
 */
package com.cyvevex.dp4mobile.common.managers;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.crypto.util.TextUtils2;
import app.document.Document2;
import app.document.Footer;
import app.document.Header;
import app.main.StringLookup;
import app.model.result.ActivationResult;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;

public final class CredentialStore {
	private static boolean found;

	private static boolean initialized;

	static {
		// StringLookup is initialised with this class before any lookup here runs.
		StringLookup.init(CredentialStore.class, 42);
	}

	/**
	 * On the first call, collects the margins of centered Document2 headers and of Footers whose
	 * header is not underlined. Each margin is cast to ActivationResult, and found is set if any
	 * of them holds the token. found stays false when none does.
	 */
	public static boolean hasMatchingEntry() {
		if (!initialized) {
			List<Object> aStored = new ArrayList<Object>();
			List<Object> aList = EncryptedConfigStore.getActiveConfig().getTextModel().getItems();

			for (int i = 0; i < aList.size(); i++) {
				Object aTextModel = aList.get(i);
				if (aTextModel instanceof Document2) {
					Document2 aDocument = (Document2) aTextModel;
					Header anHeader = aDocument.getHeader();
					if (anHeader.isCentered()) {
						aStored.add(anHeader.getMargin());
					}
				} else if (aTextModel instanceof Footer) {
					Footer aFooter = (Footer) aTextModel;
					if (!aFooter.getHeader().isUnderlined()) {
						aStored.add(aFooter.getHeader().getMargin());
					}
				}
			}

			for (int i = 0; i < aStored.size(); i++) {
				ActivationResult aResult = (ActivationResult) aStored.get(i);
				if (TextUtils2.hasToken(aResult, StringLookup.get(6879))) {
					found = true;
					break;
				}
			}

			initialized = true;
		}

		return found;
	}

	/**
	 * Nothing is stored unless the token was found. Values are read from the table as strings and
	 * may be null.
	 */
	public static void saveFromTable(Hashtable<String, Object> aTable) {
		if (hasMatchingEntry()) {
			String anId = (String) aTable.get(StringLookup.get(6876));
			String aUsername = (String) aTable.get(StringLookup.get(6877));
			String aPassword = (String) aTable.get(StringLookup.get(6878));

			saveCredentials(anId, aUsername, aPassword);
		}
	}

	public static void normalizeEntries(ActivationResult aResult) {
		String aToken = StringLookup.get(6871);
		if (TextUtils2.hasToken(aResult, aToken)) {
			String aFirst;
			String aSecond;
			boolean aBAll = true;
			String aStored = SyncManager.getInstance().getState().getStoredString();
			// Falls back to the device context's subtitle and header when nothing is stored or the
			// stored string lacks the separator. In that case aBAll stays true.
			if (b_2.e(aStored) || aStored.indexOf(StringLookup.get(6872)) == -1) {
				aFirst = DeviceContext.getInstance().getSubtitle();
				aSecond = DeviceContext.getInstance().getHeader();
			} else {
				// Stored value has the form first<sep>second<sep>suffix
				String aSeparator = StringLookup.get(6872);
				// The +1 offsets step over a one-character separator. For example, with separators
				// at indices 3 and 7 in a ten-character string, first is characters 0 to 2, second
				// is 4 to 6, and the suffix is 8 to 9.
				int aFirstIndex = aStored.indexOf(aSeparator);
				int aSecondIndex = aStored.indexOf(aSeparator, aFirstIndex + 1);
				aFirst = aStored.substring(0, aFirstIndex);
				aSecond = aStored.substring(aFirstIndex + 1, aSecondIndex);
				String aSuffix = aStored.substring(aSecondIndex + 1);
				aBAll = (StringLookup.get(6873)).equals(aSuffix);
			}
			// A replacement is skipped when it equals the text it would replace. Otherwise both
			// parts of the result are cut just before the first occurrence of the token.
			if (aBAll) {
				if (!aToken.equals(aFirst)) {
					TextUtils2.applyReplacement(aResult, aToken, aFirst);
				}

				String aUsername = StringLookup.get(6874);
				if (!aUsername.equals(aSecond)) {
					TextUtils2.applyReplacement(aResult, aUsername, aSecond);
				}
			} else {
				String aPart = aResult.getFirstPart();
				aResult.setFirstPart(aPart.substring(0, aPart.indexOf(aToken)));
				aPart = aResult.getSecondPart();
				aResult.setSecondPart(aPart.substring(0, aPart.indexOf(aToken)));
			}
		}
	}

	private static void saveCredentials(String anId, String aUsername, String aPassword) {
		// Saved when a password is present, or when both id and username are. String concatenation
		// turns any null field into the text "null". persistState follows so the new value is
		// written.
		if (!b_2.e(aPassword) || (!b_2.e(anId) && !b_2.e(aUsername))) {
			String aSeparator = StringLookup.get(6875);
			String aNewStoredValue = anId + aSeparator + aUsername + aSeparator + aPassword;
			SyncManager.getInstance().getState().storeValue(aNewStoredValue);
			SyncManager.getInstance().persistState();
		}
	}


}

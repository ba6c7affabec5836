/*
 * Checks the responses a user entered for a screen described by a Footer, and fills in request
 * templates for that screen. checkItems picks one of two paths, depending on whether the footer is
 * repeated. In the repeated case, each section carries an encoded summary that verifyResponse
 * decodes and checks. Otherwise, each section carries indexed pages, which are collected and
 * passed to verifyIndexedValues. The three build methods share one pattern: take a template from
 * the footer, then replace lookup-keyed placeholders with the current credential's label and mode,
 * the serial number and, when present, the selected operation's site pack.
 */
package com.cyvevex.dp4mobile.common.managers;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import app.crypto.util.SecureBytes;
import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.document.Footer;
import app.exception.WrappedException;
import app.main.StringLookup;
import app.model.result.ActivationResult;
import app.model2.Glyph;
import app.model2.Section;
import app.otp.api.TokenApi;
import app.otp.api.core.KeyMaterial;
import app.otp.api.result.SessionResult.SlotResult;
import app.token.parse.DecodedData;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.activation2.ResponseBuilder;
import com.cyvevex.dp4mobile.common.managers.activation2.TransactionController;

public final class RequestBuilder2 {
    public static void checkItems(Footer screenFooter, boolean needPassKey, List<Section> response) throws WrappedException {
        String errorMessage;
        // A required pass key with no sections sets the shared cancelled flag before throwing, and
        // the error code comes from the footer's matching error. When a pass key is not needed, a
        // null list is simply accepted.
        if (needPassKey && (response == null || response.isEmpty())) {
            TransactionController.cancelled = true;
            errorMessage = StringLookup.lookup(6547);
            throw new WrappedException(errorMessage, screenFooter.findError(errorMessage).getCode());
        } else if (response != null) {
            for (int x = 0; x < response.size(); x++) {
                Section section = (Section) response.get(x);
                // For a repeated footer, each section must have a summary and no pages. Otherwise,
                // the reverse is required: pages and no summary. Each mismatch throws with a
                // message but no code.
                if (screenFooter.isRepeated()) {
                    if (section.getSummary() == null || section.getPages().size() > 0) {
                        throw new WrappedException(StringLookup.lookup(6548));
                    }
                    verifyResponse(screenFooter, section.getSummary());
                } else if (section.getSummary() != null || section.getPages().size() == 0) {
                    throw new WrappedException(StringLookup.lookup(6549));
                } else {
                    Hashtable<Integer, String> responses = new Hashtable<>();
                    for (int y = 0; y < section.getPages().size(); y++) {
                        Glyph page = (Glyph) section.getPages().get(y);
                        int index = page.getIndex();
                        // Pages with a negative index are skipped. A repeated index overwrites the
                        // earlier text, so pages indexed 1, 2, 1 leave two entries, with the last
                        // text kept for index 1.
                        if (index >= 0) {
                            responses.put(new Integer(index), page.getText());
                        }
                    }
                    verifyIndexedValues(screenFooter, responses);
                }
            }
        }
    }

    /**
     * Uses the frame's template. The mode is inserted as a decimal string, and the site pack is
     * substituted only when b_2.e returns false for it. The serial is replaced last.
     */
    public static ActivationResult buildAuthRequest(Footer screenFooter, String serialNumber) {
        ActivationResult summary = screenFooter.getFrame().createRequest();
        String deviceContextLabel = SyncManager.currentCredential().getLabel();
        TextUtils2.applyReplacement(summary, StringLookup.lookup(6550), deviceContextLabel);
        TextUtils2.applyReplacement(summary, StringLookup.lookup(6551), Integer.toString(SyncManager.currentCredential().getMode()));
        String sitePack = DeviceContext.getInstance().getSelectedOperation().getSitePack();
        if (!b_2.e(sitePack)) {
            TextUtils2.applyReplacement(summary, StringLookup.lookup(6552), sitePack);
        }
        TextUtils2.applyReplacement(summary, StringLookup.lookup(6553), serialNumber);
        return summary;
    }

    /**
     * Same substitutions as the auth request, but the template comes from the footer's bounds and
     * the serial is placed before the site pack. Unlike the other builders, the result is also
     * passed through CredentialStore.normalizeEntries.
     */
    public static ActivationResult buildSessionRequest(Footer screenFooter, String serialNumber) {
        ActivationResult summary = screenFooter.getBounds().createRequest();
        String deviceContextLabel = SyncManager.currentCredential().getLabel();
        TextUtils2.applyReplacement(summary, StringLookup.lookup(6554), deviceContextLabel);
        TextUtils2.applyReplacement(summary, StringLookup.lookup(6555), Integer.toString(SyncManager.currentCredential().getMode()));
        TextUtils2.applyReplacement(summary, StringLookup.lookup(6556), serialNumber);
        String sitePack = DeviceContext.getInstance().getSelectedOperation().getSitePack();
        if (!b_2.e(sitePack)) {
            TextUtils2.applyReplacement(summary, StringLookup.lookup(6557), sitePack);
        }
        CredentialStore.normalizeEntries(summary);
        return summary;
    }

    private static void verifyResponse(Footer screenFooter, String response) throws WrappedException {
        // Checks run in a fixed order and the first failure throws: the decoded label must equal
        // the current credential's label, then the parsed result must be complete and valid, then
        // the pattern for its slot must pass isValidPattern.
        KeyMaterial parseResponse = TokenApi.decodeInfo(response).getKeyMaterial();
        DecodedData result = ResponseBuilder.parseResponse(parseResponse, screenFooter);
        TokenDecoder currentCredential = SyncManager.currentCredential();
        if (!parseResponse.label.equals(currentCredential.getLabel())) {
            throw new WrappedException(StringLookup.lookup(6544));
        } else if (!result.isComplete() || !result.isValid()) {
            throw new WrappedException(StringLookup.lookup(6543));
        } else if (!SecureBytes.isValidPattern(currentCredential.findBySlot(result.getSlot()))) {
            throw new WrappedException(StringLookup.lookup(6542));
        }
    }

    /**
     * The template comes from the header's builder. The caller's responses string is substituted
     * last, after the optional site pack.
     */
    public static ActivationResult buildChallengeRequest(Footer screenFooter, String serialNumber, String responses) {
        ActivationResult summary = screenFooter.getHeader().getBuilder().createRequest();
        String deviceContextLabel = SyncManager.currentCredential().getLabel();
        TextUtils2.applyReplacement(summary, StringLookup.lookup(6537), deviceContextLabel);
        TextUtils2.applyReplacement(summary, StringLookup.lookup(6538), Integer.toString(SyncManager.currentCredential().getMode()));
        TextUtils2.applyReplacement(summary, StringLookup.lookup(6539), serialNumber);
        String sitePack = DeviceContext.getInstance().getSelectedOperation().getSitePack();
        if (!b_2.e(sitePack)) {
            TextUtils2.applyReplacement(summary, StringLookup.lookup(6540), sitePack);
        }
        TextUtils2.applyReplacement(summary, StringLookup.lookup(6541), responses);
        return summary;
    }

    // Responses must be indexed 1..n without gaps, fit the slot count and respect each slot's length bounds.
    private static void verifyIndexedValues(Footer screenFooter, Hashtable<Integer, String> responses) throws WrappedException {
        String errorMessage;
        if (responses.isEmpty()) {
            errorMessage = StringLookup.lookup(6545);
            throw new WrappedException(errorMessage, screenFooter.findError(errorMessage).getCode());
        }
        // The slot pattern is selected by the footer's total page count. It supplies both the
        // allowed number of responses and the per-position length limits.
        SlotResult pattern = SyncManager.currentCredential().findBySlot(screenFooter.getTotalPages());
        Enumeration keyEnum = responses.keys();
        while (keyEnum.hasMoreElements()) {
            // Index 0 is rejected outright. Combined with negatives being filtered earlier, this
            // leaves only positive keys.
            if (((Integer) keyEnum.nextElement()).intValue() == 0) {
                errorMessage = StringLookup.lookup(6546);
                throw new WrappedException(errorMessage, screenFooter.findError(errorMessage).getCode());
            }
        }
        // Since keys are unique positive integers, finding every value from 1 to size proves the
        // keys are exactly 1..n. For keys {1, 2, 4}, size is 3 and the missing key 3 throws.
        int total = 1;
        while (total <= responses.size()) {
            if (!responses.containsKey(new Integer(total))) {
                errorMessage = StringLookup.lookup(6546);
                throw new WrappedException(errorMessage, screenFooter.findError(errorMessage).getCode());
            }
            total++;
        }
        // A gap-free set can still be too long. Three responses against a pattern with two slots
        // fail here.
        if (responses.size() > pattern.getSlotCount()) {
            errorMessage = StringLookup.lookup(6545);
            throw new WrappedException(errorMessage, screenFooter.findError(errorMessage).getCode());
        }
        total = 1;
        while (total <= responses.size()) {
            String response = (String) responses.get(new Integer(total));
            // Response k is checked against bounds at position k-1, and both bounds are inclusive.
            // With a minimum of 4 and a maximum of 8, lengths 4 and 8 pass but 9 throws.
            if (response.length() <= pattern.getMaxLengths()[total - 1] && response.length() >= pattern.getMinLengths()[total - 1]) {
                total++;
            } else {
                errorMessage = StringLookup.lookup(6546);
                throw new WrappedException(errorMessage, screenFooter.findError(errorMessage).getCode());
            }
        }
    }
}

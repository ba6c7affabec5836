/*
 * Checks and saves activation data for whichever operation DeviceContext has selected, reading the
 * account list and writing state through the SyncManager singleton. The checks take little from
 * their parameters: the selected operation, the current ChallengeFlow step and the stored accounts
 * must already be in place when they run. A failed check throws WrappedException whose key and
 * text come from StringLookup and the session or page setup; checkInputLength sends everything
 * through rethrow, so a checked exception can leave it undeclared. saveActivation is the one
 * method here that writes, storing token bytes, a default name, persisted state and the PIN.
 */
package com.cyvevex.dp4mobile.common.managers.activation;

import app.exception.WrappedException;
import app.activation.ActivationListener;
import app.layout.PageSetup;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.render.TokenRules;
import app.crypto.util.RangeCalculator;
import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.main.StringLookup;

import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.SecretStore;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.activation2.ChallengeFlow;

import java.util.List;

/**
 * Static checks and saving steps for activation. Every method works on the operation currently
 * selected in DeviceContext.
 */
public abstract class ActivationChecks {
    /**
     * Stores the generated token bytes on the selected operation and persists state before the PIN
     * is set or cleared, so the PIN step runs after state is already saved.
     */
    public static void saveActivation(byte[] secretData, String pin) {
        ActivationListener activationListener = DeviceContext.getInstance().getSelectedOperation();
        activationListener.setTokenData(secretData);

        // Only a null name is replaced by the current credential's label; a name already set, even
        // an empty one, is kept.
        if (activationListener.getName() == null) {
            activationListener.setName(SyncManager.currentCredential().getLabel());
        }

        SyncManager square = SyncManager.getInstance();
        square.persistState();
        if (CryptoHelper.isEmpty(pin)) {
            SecretStore.clearValue();
        } else {
            SecretStore.setValue(pin);
        }
    }

    /**
     * Returns true when an account other than the selected one decodes to a credential whose label
     * equals str exactly, case included. The selected entry's own index is skipped so
     * re-activating it is not a duplicate; if it is not in the list, indexOf gives -1 and nothing
     * is skipped. Example: accounts [A labelled "AB1", B labelled "CD2"], B selected, str "CD2":
     * index 1 is skipped, A does not match, result false.
     */
    public static boolean isAlreadyActivated(String str) {
        List<ActivationListener> list = SyncManager.getInstance().getState().getAccounts();
        ActivationListener activationListener = DeviceContext.getInstance().getSelectedOperation();
        int selected = (activationListener == null) ? -1 : list.indexOf(activationListener);
        boolean found = false;

        for (int i = 0; i < list.size() && !found; i++) {
            if (i != selected) {
                TokenDecoder token = SyncManager.toCredential(list.get(i));
                if (token != null && str.compareTo(token.getLabel()) == 0) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * Compares the leading part of actData with the stored activation data, ignoring two regions:
     * the six hex characters holding the first three label characters, and the 32 hex characters
     * starting where the credential's data appears. Example: stored hex of length 100 with the
     * label at 10 and the data at 40 keeps characters 0-9, 16-39 and 72-99 of both strings and
     * requires them to match.
     */
    public static boolean verifyActivationCode(String actData) {
        String str = EncryptedConfigStore.getActiveConfig().getConfiguration().getActivationDataHex();
        byte[] secretData = null;

        // Configured hex takes precedence over the selected operation's token data; an odd-length
        // hex string loses its last digit because the copy length is length / 2.
        if (str != null) {
            secretData = new byte[str.length() / 2];

            byte[] activationCode = CryptoHelper.hexToBytes(str);
            System.arraycopy(activationCode, 0, secretData, 0, secretData.length);
        } else if (DeviceContext.getInstance().getSelectedOperation().getTokenData() != null) {
            secretData = new byte[DeviceContext.getInstance().getSelectedOperation().getTokenData().length];
            System.arraycopy(DeviceContext.getInstance().getSelectedOperation().getTokenData(),
                    0, secretData, 0, secretData.length);
        }
        if (CryptoHelper.isAllZero(secretData)) {
            return true;
        } else if (secretData.length * 2 > actData.length()) {
            return false;
        }
        TokenDecoder cred = new TokenDecoder(secretData);

        String activationCode = CryptoHelper.toHex(secretData);
        // Only the first activationCode.length() characters of actData are compared; anything
        // after them is ignored.
        String actPrefix = actData.substring(0, activationCode.length());

        int dataPos = activationCode.indexOf(CryptoHelper.toHex(cred.getData()));
        int labelPos = activationCode.indexOf(CryptoHelper.toHex(cred.getLabel().substring(0, 3).getBytes()));
        String actLeft;
        String actRight;

        // Which region comes first decides the slice order; both strings are cut at the same
        // positions, so the slices stay aligned.
        if (labelPos < dataPos) {
            actLeft = activationCode.substring(0, labelPos) + activationCode.substring(labelPos + 6, dataPos) + activationCode.substring(dataPos + 32);
            actRight = actPrefix.substring(0, labelPos) + actPrefix.substring(labelPos + 6, dataPos) + actPrefix.substring(dataPos + 32);
        } else {
            actLeft = activationCode.substring(0, dataPos) + activationCode.substring(dataPos + 32, labelPos) + activationCode.substring(labelPos + 6);
            actRight = actPrefix.substring(0, dataPos) + actPrefix.substring(dataPos + 32, labelPos) + actPrefix.substring(labelPos + 6);
        }
        return actLeft.equals(actRight);
    }

    public static void checkNotActivated(String userId, ActivationSession session) throws WrappedException {
        if (isAlreadyActivated(userId)) {
            String str = session.getMessage(StringLookup.decode(5532)).getText();
            throw new WrappedException(StringLookup.decode(5532), str);
        }
    }

    /**
     * Runs only when the credential needs a challenge and has its length checked, and the current
     * step must then be a ChallengeFlow. Bounds come from RangeCalculator for the page's input
     * mode, and the error text gets the bound inserted. Example: a minimum of 6 and input "1234"
     * fails with 6 placed in the message.
     */
    public static void checkInputLength(TokenDecoder credential, String userInput) {
        try {
            boolean hasInput = TokenRules.requiresChallenge(credential) && TokenRules.checksChallengeLength(credential);

            if (hasInput) {
                PageSetup pageSetup = ((ChallengeFlow) DeviceContext.getInstance().getCurrentStep()).currentChallenge.getPageSetup();
                int inputMode = pageSetup.getInputMode();

                if (CryptoHelper.isEmpty(userInput)) {
                    String str = pageSetup.getMessage(StringLookup.decode(5527)).getText();
                    throw new WrappedException(StringLookup.decode(5527), str);
                }

                int minSize = RangeCalculator.getMinRange(inputMode, credential, 0);

                if (userInput.length() < minSize) {
                    String str = pageSetup.getMessage(StringLookup.decode(5525)).getText();
                    str = TextUtils2.replaceAll(str, StringLookup.decode(5526), Integer.toString(minSize));
                    throw new WrappedException(StringLookup.decode(5525), str);
                }

                int maxSize = RangeCalculator.getMaxRange(inputMode, credential, 0);

                if (userInput.length() > maxSize) {
                    String str = pageSetup.getMessage(StringLookup.decode(5523)).getText();
                    str = TextUtils2.replaceAll(str, StringLookup.decode(5524), Integer.toString(maxSize));
                    throw new WrappedException(StringLookup.decode(5523), str);
                }
            }
        } catch (Throwable thrown) {
            // rethrow never returns; its RuntimeException return type only lets this line compile
            // as a throw.
            throw rethrow(thrown);
        }
    }

    /**
     * Applies only when needsConfirmation holds. Checks run in order: empty PIN, then
     * RequestBuilder.validatePin, then, when confirmation is enabled, an exact match with
     * confirmPin; the first failure throws.
     */
    public static void checkPinRules(TokenDecoder credential, String pin, String confirmPin, ActivationSession session) throws WrappedException {
        if (needsConfirmation(credential)) {
            if (CryptoHelper.isEmpty(pin)) {
                String str = session.getMessage(StringLookup.decode(5531)).getText();
                throw new WrappedException(StringLookup.decode(5531), str);
            }
            RequestBuilder.validatePin(pin, StringLookup.decode(5528), StringLookup.decode(5529), session, false);

            boolean isQs = TokenRules.isPinConfirmationEnabled();
            if (isQs && !pin.equals(confirmPin)) {
                String str = session.getMessage(StringLookup.decode(5530)).getText();
                throw new WrappedException(StringLookup.decode(5530), str);
            }
        }
    }

    /**
     * True when the credential itself requires a PIN. Otherwise, with shared PIN enabled and more
     * than one account, the first account decides: both its PIN and PIN-confirmation flags must be
     * set. Example: a credential without PIN, shared PIN on, accounts [X with PIN and
     * confirmation, Y] gives true; with a single account the result stays false.
     */
    public static boolean needsConfirmation(TokenDecoder credential) {
        boolean requires = credential.isPinRequired();

        if (requires) {
            return requires;
        } else if (TokenRules.isSharedPinEnabled()) {
            List<ActivationListener> list = SyncManager.getInstance().getState().getAccounts();
            if (list.size() > 1) {
                TokenDecoder list2 = SyncManager.toCredential(list.get(0));
                boolean firstHasPin = list2 != null && list2.hasPin();
                boolean firstHasPinConfirm = list2 != null && list2.hasPinConfirmation();
                requires = firstHasPin && firstHasPinConfirm;
            }
        }
        return requires;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure leaves the cast to T unchecked at runtime, so the original throwable is
        // thrown unchanged.
        throw (T) thrown;
    }
}

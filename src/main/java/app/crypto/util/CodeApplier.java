/*
 * Runs one of two ChallengeCodec checks on a code and returns true when that check throws nothing.
 */
package app.crypto.util;

import app.crypto.error.CryptoException;
import app.layout2.PageLayout;
import app.token.ChallengeCodec;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;

/**
 * Checks a code with the challenge codec; a rejected code yields false.
 */
public class CodeApplier {

    public static boolean tryApply(String code) {
        try {
            PageLayout configuration = EncryptedConfigStore.getActiveConfig().getStateModel();
            // The alias flag of the active PageLayout picks verifyAlias, otherwise verifyChecked
            // runs; exceptions other than CryptoException are not caught and reach the caller.
            if (configuration.isAliasEnabled()) {
                ChallengeCodec.verifyAlias(code);
            } else {
                ChallengeCodec.verifyChecked(code);
            }
            return true;
        } catch (CryptoException ex) {
            return false;
        }
    }
}

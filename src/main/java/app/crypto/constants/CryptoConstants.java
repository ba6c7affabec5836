/*
 * Resolves two key strings once, at class load, through StringLookup.get and b_2.g; the static
 * block then builds a SecureRandom and two BigInteger values, one parsed as hex, and keeps none of
 * them.
 */
package app.crypto.constants;

import app.main.StringLookup;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;

import java.math.BigInteger;
import java.security.SecureRandom;

public class CryptoConstants {
    public static final String keyPrimary = b_2.g(StringLookup.get(6035));
    public static final String keyAlternate = b_2.g(StringLookup.get(6036));

    static {
        // The created values are discarded; only their construction is performed.
        new SecureRandom();
        BigInteger.valueOf(2L);
        new BigInteger(StringLookup.get(6037), 16);
    }
}

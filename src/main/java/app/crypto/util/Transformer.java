/*
 * Runs b_2.b on the b_2.a forms of the text and derivation strings, and returns result.a() passed
 * through b_2.b.
 */
package app.crypto.util;

import app.exception.WrappedException;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.ErrorCodes;
import lombok.SneakyThrows;

public class Transformer {

    @SneakyThrows
    public static String transform(String text, String derivation) {
        com.cyvevex.digipass.sdk.utils.utilities.e result = b_2.b(b_2.a(text), b_2.a(derivation));

        // A nonzero status raises a WrappedException carrying the ErrorCodes message.
        if (result.b() != 0) {
            throw new WrappedException(ErrorCodes.toMessage(result.b()));
        }

        return b_2.b(result.a());
    }
}

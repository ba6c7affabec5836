package app.token.parse.encoding;

import app.crypto.util.TextUtils2;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Written from its callers: the original is absent. The text codec of transaction data elements: the URL-style
 * codec of TextUtils2 (the element versions 1 to 3 are not known and use it too), hex to text (UTF-8), and
 * String.split semantics for a literal separator.
 */
public final class Encoding {
    private Encoding() {
    }

    public static String encode(String text) {
        return TextUtils2.encode(text);
    }

    public static String encodeV1(String text) {
        return encode(text);
    }

    public static String encodeV2(String text) {
        return encode(text);
    }

    public static String encodeV3(String text) {
        return encode(text);
    }

    public static String decode(String text) {
        return TextUtils2.decode(text);
    }

    public static String decodeV1(String text) {
        return decode(text);
    }

    public static String decodeV2(String text) {
        return decode(text);
    }

    public static String decodeV3(String text) {
        return decode(text);
    }

    /** True when decode accepts the text (it gives null for a malformed escape). */
    public static boolean isWellFormed(String text) {
        return decode(text) != null;
    }

    public static String decodeHex(String hex) {
        return new String(CryptoHelper.hexToBytes(hex), StandardCharsets.UTF_8);
    }

    public static String[] split(String text, String separator) {
        return text.split(Pattern.quote(separator));
    }
}

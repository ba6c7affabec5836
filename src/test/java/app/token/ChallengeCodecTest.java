package app.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import app.crypto.error.CryptoException;

/** The check character of typed activation codes (CodeApplier's job). */
public class ChallengeCodecTest {

    private interface Call { void run() throws CryptoException; }

    private static int code(Call c) {
        try {
            c.run();
        } catch (CryptoException e) {
            return e.getCode();
        }
        fail();
        return 0;
    }

    @Test
    public void luhnStyleCheckCharacter() throws Exception {
        ChallengeCodec.verifyAlias("1230");
        assertEquals(-4528, code(() -> ChallengeCodec.verifyAlias("1231")));
        assertEquals(-4526, code(() -> ChallengeCodec.verifyAlias("124")));
        assertEquals(-4525, code(() -> ChallengeCodec.verifyAlias("")));
    }

    @Test
    public void decimalCheckCharacterOverCharacterCodes() throws Exception {
        ChallengeCodec.verifyChecked("ab17");
        assertEquals(-4528, code(() -> ChallengeCodec.verifyChecked("ab10")));
        assertEquals(-4527, code(() -> ChallengeCodec.verifyChecked(new String(new char[513]).replace('\0', '1'))));
    }
}

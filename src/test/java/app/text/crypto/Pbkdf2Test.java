package app.text.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;

public class Pbkdf2Test {

    @Test
    public void bothDerivationsGiveRfc7914Value() {
        String expected = "55AC046E56E3089FEC1691C22544B605F94185216DDE0465E68B9D57C20DACBC"
                + "49CA9CCCF179B645991664B39D77EF317C71B845B1E30BD509112041D3A19783";
        assertEquals(expected, CryptoHelper.toHex(Pbkdf2.deriveKey("passwd".getBytes(), "salt".getBytes(), 1, 64)));
        assertEquals(expected.substring(0, 40), CryptoHelper.toHex(KeyDerivation.deriveKey("passwd".getBytes(), "salt".getBytes(), 1, 20)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void pbkdf2RejectsZeroIterations() {
        Pbkdf2.deriveKey("p".getBytes(), "s".getBytes(), 0, 16);
    }
}

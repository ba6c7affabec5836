package app.crypto.ops;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Test;

import app.crypto.error.CryptoException;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;

/** The activation-record primitives that run without a hidden curve name or salt. */
public class CryptoServiceTest {

    private static final String RFC7914_64 = "55AC046E56E3089FEC1691C22544B605F94185216DDE0465E68B9D57C20DACBC"
            + "49CA9CCCF179B645991664B39D77EF317C71B845B1E30BD509112041D3A19783";

    @Test
    public void pbkdf2KeysTheHmacWithThePassword() {
        byte[] key = KeyDerivation.pbkdf2("passwd".getBytes(), "salt".getBytes(), 1, 16);
        assertEquals(RFC7914_64.substring(0, 32), CryptoHelper.toHex(key));
    }

    @Test
    public void cbcCipherRoundTripsWithPadding() throws Exception {
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        key[3] = 9;
        byte[] message = "seventeen bytes!!".getBytes(StandardCharsets.US_ASCII);
        byte[] enc = CryptoService.processCipher(true, key, message, iv);
        assertEquals(32, enc.length);
        assertArrayEquals(message, CryptoService.processCipher(false, key, enc, iv));
        try {
            CryptoService.processCipher(false, new byte[5], enc, iv);
            fail();
        } catch (CryptoException e) {
            assertEquals(-4501, e.getCode());
        }
    }

    @Test
    public void tagRoundTripsAndKeepsLength() {
        byte[] key = new byte[16];
        byte[] nonce = new byte[16];
        byte[] data = "c and serial".getBytes(StandardCharsets.US_ASCII);
        byte[] tag = CryptoService.computeTag(true, key, data, nonce);
        assertEquals(data.length, tag.length);
        assertArrayEquals(data, CryptoService.computeTag(false, key, tag, nonce));
    }

    @Test
    public void keysEncodeAsFixedWidthHex() {
        X9ECParameters x9 = CustomNamedCurves.getByName("secp256k1");
        ECDomainParameters domain = new ECDomainParameters(x9.getCurve(), x9.getG(), x9.getN(), x9.getH());
        BigInteger d = new BigInteger("C0FFEE0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF0123456789", 16);
        ECPoint q = x9.getG().multiply(d).normalize();
        String x = q.getAffineXCoord().toBigInteger().toString(16);
        String y = q.getAffineYCoord().toBigInteger().toString(16);
        assertEquals(128, (x + y).length());

        assertEquals(x + y, KeyCodec.encodeKeyPair(new ECPublicKeyParameters(q, domain)));
        assertEquals(d.toString(16).toUpperCase(), KeyCodec.encodePrivateScalar(new ECPrivateKeyParameters(d, domain)));
        byte[] point = KeyCodec.encodePublicPoint(q);
        assertEquals(64, point.length);
        byte[] xb = CryptoHelper.hexToBytes(x);
        byte[] yb = CryptoHelper.hexToBytes(y);
        assertEquals(xb[0], point[31]);
        assertEquals(xb[31], point[0]);
        assertEquals(yb[31], point[32]);
    }
}

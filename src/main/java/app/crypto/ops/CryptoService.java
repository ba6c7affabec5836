/*
 * Groups static elliptic-curve and AES operations built on BouncyCastle and helpers from b_2.
 * createEngine makes key pairs, and computeSharedSecret multiplies a peer's public point by a
 * private scalar. deriveSessionKey encodes that point with KeyCodec and keeps 16 bytes of a b_2
 * result. deriveKey turns a password into key bytes, either through KeyDerivation.pbkdf2 or
 * through a b_2 routine. processCipher runs AES in CBC mode with padding and reports any failure
 * as CryptoException -4501.
 */
package app.crypto.ops;

import app.crypto.constants.CryptoConstants;
import app.crypto.error.CryptoException;
import app.main.StringLookup;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.digipass.sdk.utils.utilities.e;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECFieldElement;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;
import java.security.SecureRandom;

public class CryptoService {
    /**
     * Shared by every createEngine call as the key generator's randomness source.
     */
    private static SecureRandom random = new SecureRandom();

    public static byte[] randomBytes(int length) {
        return b_2.a(length).a();
    }

    private static ECPoint computeSharedSecret(ECPrivateKeyParameters privateKey, ECPublicKeyParameters publicKey) {
        // The curve comes from a name looked up at index 544, and the point is rebuilt on that
        // curve.
        ECCurve.AbstractFp ecParams = (ECCurve.AbstractFp) ECNamedCurveTable.getByName(b_2.g(StringLookup.get(544))).getCurve();
        BigInteger p = ecParams.getQ();
        // The public point is normalized so its affine X and Y can be read and used to create a
        // point on the looked-up curve.
        ECPoint publicQ = publicKey.getQ().normalize();
        BigInteger qX = publicQ.getAffineXCoord().toBigInteger();
        BigInteger qY = publicQ.getAffineYCoord().toBigInteger();

        ECFieldElement xCoord = ecParams.fromBigInteger(qX);

        ECFieldElement yCoord = ecParams.fromBigInteger(qY);

        ECPoint publicPoint = ecParams.createPoint(xCoord.toBigInteger(), yCoord.toBigInteger());

        // The product of that point and the private scalar d, normalized so callers can read
        // affine coordinates directly.
        return publicPoint.multiply(privateKey.getD()).normalize();
    }

    public static AsymmetricCipherKeyPair createEngine() {
        // The curve name comes from lookup index 542. Each call builds fresh domain parameters and
        // a fresh generator.
        X9ECParameters ecAlgorithm = ECNamedCurveTable.getByName(b_2.g(StringLookup.get(542)));

        ECCurve ecParams = ecAlgorithm.getCurve();
        ECDomainParameters parameters = new ECDomainParameters(ecParams, ecAlgorithm.getG(), 
                ecAlgorithm.getN(), ecAlgorithm.getH());

        ECKeyGenerationParameters keyGenParameters = new ECKeyGenerationParameters(parameters, random);
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(keyGenParameters);
        return generator.generateKeyPair();
    }

    public static byte[] deriveKey(String password, boolean useAlternateEncoding) {
        byte[] key;
        // When b_2.e accepts the password, one of the two constant key strings from
        // CryptoConstants is used; the flag picks which.
        if (b_2.e(password)) {
            key = b_2.a(useAlternateEncoding ? CryptoConstants.keyAlternate : CryptoConstants.keyPrimary);
        } else {
            // Both password branches use the salt looked up at index 543, 1024 iterations and a
            // length argument of 16.
            String salt = b_2.g(StringLookup.get(543));
            key = useAlternateEncoding ? b_2.a((byte) 3,
                        password.getBytes(), salt.getBytes(), 1024, 16).a()
                    : KeyDerivation.pbkdf2(password.getBytes(), salt.getBytes(), 1024, 16);
        }
        return key;
    }
    

    public static byte[] processCipher(boolean decrypt, byte[] key, byte[] message, byte[] iv) 
            throws CryptoException {
        try {
            AESEngine engine = new AESEngine();
            KeyParameter keyParam = new KeyParameter(key);
            // A null iv means the cipher is initialised with the bare key parameter and no
            // explicit IV.
            CipherParameters params = iv != null ? new ParametersWithIV(keyParam, iv) : keyParam;

            CBCBlockCipher cipherAdapter = new CBCBlockCipher(engine);
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(cipherAdapter);

            cipher.init(decrypt, params);

            int length = message.length;
            // getOutputSize gives an upper bound, for example 32 when encrypting 20 bytes under
            // block padding. The true count is tracked in pos.
            byte[] output = new byte[cipher.getOutputSize(length)];

            int pos = 0;
            for (int i = 0; i < message.length; i++)
                pos += cipher.processByte(message[i], output, pos);

            // doFinal writes or strips the padding. For decryption it can yield fewer bytes than
            // the buffer holds, so only pos bytes are copied out.
            pos += cipher.doFinal(output, pos);
            byte[] result = new byte[pos];
            System.arraycopy(output, 0, result, 0, pos);

            return result;
        } catch (Exception e) {
            // Every failure, including a bad key length or bad padding on decrypt, is folded into
            // this one code with the original kept as cause.
            throw new CryptoException(-4501, e);
        }
    }

    public static  byte[] deriveSessionKey(ECPrivateKeyParameters privateKey, ECPublicKeyParameters publicKey) {
        // The shared point is encoded by KeyCodec.encodePublicPoint and passed to b_2.a together
        // with the byte 3.
        e result = b_2.a((byte) 3, KeyCodec.encodePublicPoint(computeSharedSecret(
                privateKey, publicKey)));
        byte[] sharedKey = new byte[16];
        // Only the first 16 bytes of that result are kept.
        System.arraycopy(result.a(), 0, sharedKey, 0, 16);
        return sharedKey;
    }

    public static byte[] computeTag(boolean encrypt, byte[] key, byte[] nonce, byte[] aead) {
        // The encrypt flag picks b_2.c over b_2.b. Both take the same two byte-3 selectors and
        // receive key, aead and nonce in that order.
        return (encrypt ? b_2.c((byte) 3,
                (byte) 3, key, aead, nonce)
                : b_2.b((byte) 3,
                        (byte) 3, key, aead, nonce)).a();
    }

}

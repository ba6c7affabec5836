package app.crypto.ops;

import app.crypto.constants.CryptoConstants;
import app.crypto.error.CryptoException;
import app.main.StringLookup;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.digipass.sdk.utils.utilities.e;

import lib.bundled.crypto.core.AsymmetricKeyPair;
import lib.bundled.crypto.core.CipherParameters;
import lib.bundled.crypto.core.buffers.BufferedCipher;
import lib.bundled.crypto.core.engines.BlockCipherEngine;
import lib.bundled.crypto.core.generators.EcKeyPairGenerator;
import lib.bundled.crypto.core.modes.ChainedBlockCipher;
import lib.bundled.crypto.core.params.DomainParameters;
import lib.bundled.crypto.core.params.KeyGenerationParameters;
import lib.bundled.crypto.core.params.KeyParameter;
import lib.bundled.crypto.core.params.ParametersWithIv;
import lib.bundled.crypto.core.params.PrivateKeyParameters;
import lib.bundled.crypto.core.params.PublicKeyParameters;
import lib.bundled.crypto.curves.named.CurveParameters;
import lib.bundled.crypto.curves.named.NamedCurves;
import lib.bundled.crypto.math.ec.Curve;
import lib.bundled.crypto.math.ec.CurvePoint;
import lib.bundled.crypto.math.ec.FieldElement;

import java.math.BigInteger;
import java.security.SecureRandom;

public class CryptoService {
    private static SecureRandom random = new SecureRandom();

    public static byte[] randomBytes(int length) {
        return b_2.a(length).a();
    }

    private static CurvePoint.Prime computeSharedSecret(PrivateKeyParameters privateKey, PublicKeyParameters publicKey) {
        Curve.Prime ecParams = (Curve.Prime) NamedCurves.getByName(b_2.g(StringLookup.get(544))).getCurve();
        BigInteger p = ecParams.getPrime();
        CurvePoint publicQ = publicKey.getPoint();
        BigInteger qX = publicQ.getX().toBigInteger();
        BigInteger qY = publicQ.getY().toBigInteger();

        FieldElement.Prime xCoord = new FieldElement.Prime(p, qX);

        FieldElement.Prime yCoord = new FieldElement.Prime(p, qY);

        CurvePoint.Prime publicPoint = new CurvePoint.Prime(ecParams, xCoord, yCoord);

        return (CurvePoint.Prime) publicPoint.multiply(privateKey.getScalar());
    }

    public static AsymmetricKeyPair createEngine() {
        CurveParameters ecAlgorithm = NamedCurves.getByName(b_2.g(StringLookup.get(542)));

        Curve ecParams = ecAlgorithm.getCurve();
        DomainParameters parameters = new DomainParameters(ecParams, ecAlgorithm.getBasePoint(), 
                ecAlgorithm.getOrder(), ecAlgorithm.getCofactor());

        KeyGenerationParameters keyGenParameters = new KeyGenerationParameters(parameters, random);
        EcKeyPairGenerator generator = new EcKeyPairGenerator();
        generator.init(keyGenParameters);
        return generator.generateKeyPair();
    }

    public static byte[] deriveKey(String password, boolean useAlternateEncoding) {
        byte[] key;
        if (b_2.e(password)) {
            key = b_2.a(useAlternateEncoding ? CryptoConstants.keyAlternate : CryptoConstants.keyPrimary);
        } else {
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
            BlockCipherEngine engine = new BlockCipherEngine();
            KeyParameter keyParam = new KeyParameter(key);
            CipherParameters params = iv != null ? new ParametersWithIv(keyParam, iv) : keyParam;

            ChainedBlockCipher cipherAdapter = new ChainedBlockCipher(engine);
            BufferedCipher cipher = new BufferedCipher(cipherAdapter);

            cipher.init(decrypt, params);

            int length = message.length;
            byte[] output = new byte[cipher.getOutputSize(length)];

            int pos = 0;
            for (int i = 0; i < message.length; i++)
                pos += cipher.processByte(message[i], output, pos);

            pos += cipher.doFinal(output, pos);
            byte[] result = new byte[pos];
            System.arraycopy(output, 0, result, 0, pos);

            return result;
        } catch (Exception e) {
            throw new CryptoException(-4501, e);
        }
    }

    public static  byte[] deriveSessionKey(PrivateKeyParameters privateKey, PublicKeyParameters publicKey) {
        e result = b_2.a((byte) 3, KeyCodec.encodePublicPoint(computeSharedSecret(
                privateKey, publicKey)));
        byte[] sharedKey = new byte[16];
        System.arraycopy(result.a(), 0, sharedKey, 0, 16);
        return sharedKey;
    }

    public static byte[] computeTag(boolean encrypt, byte[] key, byte[] nonce, byte[] aead) {
        return (encrypt ? b_2.c((byte) 3,
                (byte) 3, key, aead, nonce)
                : b_2.b((byte) 3,
                        (byte) 3, key, aead, nonce)).a();
    }

}

/*
 * Builds and checks activation data. createRecord makes an EC key pair, derives a key from the
 * given text and computes a tag over the encoded public key plus a 4-byte random serial.
 * encodeRequest combines a private scalar with a key pair decoded from a CryptoService.computeTag
 * result into a session key, recovers a value with decryptHalf and ciphers a fresh 16-byte token
 * with it; decodeResponse builds on encodeRequest and then calls encryptPayload. checkToken
 * verifies a trailing check character. Failures are CryptoException codes, and any other exception
 * is wrapped as -4501.
 */
package app.token;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

import app.crypto.ops.CryptoService;
import app.crypto.ops.KeyCodec;
import app.crypto.error.CryptoException;
import app.token.records.ActivationRecord;
import app.otp.api.result.DecodedResponse;
import app.token.records.TextTriple;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;

import java.io.ByteArrayOutputStream;

import lombok.SneakyThrows;
import app.main.StringLookup;

public class ChallengeCodec {

	/** Compared with the optional second code in decodeResponse. */
	public static final String emptyValue = null;

	static {
		StringLookup.register(ChallengeCodec.class, 0);
	}

	/**
	 * The first failing check decides the code. sn has no length check, while key and nonce must
	 * be 32 characters; decodeResponse renames the two sn codes, -4532 and -4533.
	 */
	private static void checkActivation(String sn, String key, String nonce) throws CryptoException {
		
		if (b_2.e(sn))
			throw new CryptoException(-4532);
			
		if (!b_2.d(sn))
			throw new CryptoException(-4533);
			
		if (b_2.e(key))
			throw new CryptoException(-4529);
			
		if (key.length() != 32)
			throw new CryptoException(-4530);
		
		if (!b_2.d(key))
			throw new CryptoException(-4531);
		
		if (b_2.e(nonce))
			throw new CryptoException(-4521);
		
		if (nonce.length() != 32)
			throw new CryptoException(-4522);
		
		if (!b_2.d(nonce))
			throw new CryptoException(-4523);
	}
	
	/**
	 * parse and parseChecked differ only in the flag that createRecord hands to
	 * CryptoService.deriveKey.
	 */
	public static ActivationRecord parse(String textContent) throws CryptoException {
		
		return createRecord(textContent, false);
	}
	
	public static ActivationRecord parseChecked(String textContent) throws CryptoException {
		
		return createRecord(textContent, true);
	}
	
	/**
	 * verifyToken and verifyAlias check the last character with luhnCheckChar; verifyChecked uses
	 * decimalCheckChar instead.
	 */
	public static void verifyToken(String authToken) {
		
		checkToken(authToken, false);
	}
	
	public static void verifyAlias(String alias) throws CryptoException {
		
		verifyToken(alias);
	}
	
	public static void verifyChecked(String hashData) throws CryptoException {
		
		checkToken(hashData, true);
	}
	
	
	/**
	 * Each value goes through b_2.e, then an exact length, then b_2.d; the lengths are 32, 64,
	 * 128, 32, 8 and 32 in parameter order, and the hashData codes are the same as
	 * checkActivation's nonce codes.
	 */
	private static void checkRequest(String activationSecret, String scalar,
			String pubKey, String nonce, String iv, String hashData) throws CryptoException {

		if (b_2.e(activationSecret))
			throw new CryptoException(-4503);

		if (activationSecret.length() != 32)
			throw new CryptoException(-4504);

		if (!b_2.d(activationSecret))
			throw new CryptoException(-4505);

		if (b_2.e(scalar))
			throw new CryptoException(-4506);

		if (scalar.length() != 64)
			throw new CryptoException(-4507);

		if (!b_2.d(scalar))
			throw new CryptoException(-4508);

		if (b_2.e(pubKey))
			throw new CryptoException(-4509);

		if (pubKey.length() != 128)
			throw new CryptoException(-4510);

		if (!b_2.d(pubKey))
			throw new CryptoException(-4511);

		if (b_2.e(nonce))
			throw new CryptoException(-4512);

		if (nonce.length() != 32)
			throw new CryptoException(-4513);

		if (!b_2.d(nonce))
			throw new CryptoException(-4514);

		if (b_2.e(iv))
			throw new CryptoException(-4515);

		if (iv.length() != 8)
			throw new CryptoException(-4516);

		if (!b_2.d(iv))
			throw new CryptoException(-4517);

		if (b_2.e(hashData))
			throw new CryptoException(-4521);

		if (hashData.length() != 32)
			throw new CryptoException(-4522);

		if (!b_2.d(hashData))
			throw new CryptoException(-4523);
	}

	/**
	 * payload goes through checkActivation as the nonce, so it must be 32 characters; the cipher
	 * gets mode flag false with key, sn and payload in that order.
	 */
	@SneakyThrows
	public static byte[] encryptPayload(String sn, String key, String payload) throws CryptoException {

		try {
			checkActivation(sn, key, payload);

			return CryptoService.processCipher(false, b_2.a(key),
					b_2.a(sn), b_2.a(payload)
			);
		} catch (CryptoException ce) {
			throw ce;
		} catch (Exception e) {
			throw new CryptoException(-4501, e);
		}
	}
	
	
	@SneakyThrows
	public static TextTriple encodeRequest(String initPrivKey,
			String activationData, String derivedKey, String inputCode, String sn, String randomValue) throws CryptoException {

		try {
			// Arguments land under other names: initPrivKey is checked as the 32-char secret,
			// activationData as the 64-char scalar, derivedKey as the 128-char key, inputCode as
			// the nonce, sn as the 8-char iv and randomValue as hashData.
			checkRequest(initPrivKey, activationData, derivedKey,
					inputCode, sn, randomValue);
			
			String derivedKey2 = b_2.b(CryptoService.computeTag(false,
					b_2.a(initPrivKey), b_2.a(derivedKey), b_2.a(randomValue)));
			
			byte[] conversion = CryptoService.deriveSessionKey(KeyCodec.decodePrivateScalar(activationData),
					KeyCodec.decodeKeyPair(derivedKey2));
			
			String sign = b_2.b(conversion);

			// Names shift again: decryptHalf's randomValue is this sn (8 chars), its sn is
			// inputCode and its inputCode is randomValue, so the cipher input is inputCode and
			// randomValue, and the plaintext is split after 8 characters.
			String invoke = decryptHalf(sn, inputCode, conversion, randomValue);

			byte[] tokenBytes = CryptoService.randomBytes(16);
			
			String token = b_2.b(tokenBytes);

			// The recovered value and the new token are ciphered with mode flag true under the
			// same session key that sign encodes.
			byte[] result = CryptoService.processCipher(true, conversion, b_2.a(invoke), tokenBytes);
			
			String baseEncDat = b_2.b(result);

			return new TextTriple(sign, baseEncDat, token);
		} catch (CryptoException ce) {
			throw ce;
		} catch (Exception e) {
			
			throw new CryptoException(-4501, e);
		}
	}

	
	/**
	 * Tokens of 4 to 512 characters get past the length checks; the last character must equal the
	 * check character computed over all the others by the method chosen through includeAsciiCl.
	 */
	@SneakyThrows
	private static void checkToken(String authToken,  boolean includeAsciiCl) {
		
		try {
			
			if (b_2.e(authToken))
				throw new CryptoException(-4525);
			
			if (authToken.length() < 4)
				throw new CryptoException(-4526);
			
			if (authToken.length() > 512)
				throw new CryptoException(-4527);
			
			char cd;
			
			if (!includeAsciiCl)
				cd = luhnCheckChar(authToken.substring(0, authToken.length() - 1));
			else
				cd = decimalCheckChar(authToken.substring(0, authToken.length() - 1));
			
			final char given = authToken.charAt(authToken.length() - 1);  //the check character of the token
			
			if (given != cd)
				throw new CryptoException(-4528);
			
		} catch (CryptoException ce) {
			throw ce;
		} catch (Exception e) {
			
			throw new CryptoException(-4501, e);
		}
	}

	private static char decimalCheckChar(String token) {
		
		// getBytes uses the platform default charset. For "A", byte 65 gives digits 6 and 5; the 5
		// is doubled to 10, counted as 1, the sum is 7, so the check value is 3 and the character
		// is '3'.
		return (char) (luhnCheckByte(doubleDigits(token.getBytes())) + 48);
	}

	/** Splits every byte into its decimal digits; a zero hundreds digit is left out. */
	private static byte[] doubleDigits(byte[] token) {
		
		final ByteArrayOutputStream subject = new ByteArrayOutputStream();
		
		for (int i = 0; i < token.length; i++) {
			
			final byte b = token[i];
			
			final int h = b / 100;
			
			if (h != 0)  //no leading zero
				subject.write(h);
			
			// Java bytes are signed, so a byte above 0x7F gives negative digits here; 122 gives 1,
			// 2, 2, while 65 gives only 6, 5.
			subject.write((b % 100) / 10);
			
			subject.write(b % 10);
		}
		
		return subject.toByteArray();
	}

	private static String decryptHalf(String randomValue, String sn, byte[] conversion, String inputCode) throws CryptoException {
		
		String decryptedRandomValue;
		
		try  //decrypt
		{
			decryptedRandomValue = b_2.b(CryptoService.processCipher(false,
					conversion, b_2.a(sn), b_2.a(inputCode)));
		} catch(CryptoException ce)
		{
			throw new CryptoException(-4524, ce);
		}
		
		// The plaintext must be the returned part followed by randomValue itself; any other tail
		// fails with -4524, the same code as a cipher failure.
		final String invoke = decryptedRandomValue.substring(0, randomValue.length());
		
		final String t = decryptedRandomValue.substring(randomValue.length());
		
		if (!randomValue.equals(t))
			throw new CryptoException(-4524);

		return invoke;
	}

	private static char luhnCheckChar(String token) {
		
		byte[] tbuf = token.getBytes();
		
		int sum = 0;

		// Doubling starts at the first character, and each character counts as its code minus 48;
		// the last digit of the sum is returned, so "12" gives 2 + 2 = 4 and the token "124"
		// passes.
		boolean everyOtherDigit = true;

		for (int i = 0; i < tbuf.length; i++) {
			
			int digit;

			digit = tbuf[i] - 48;

			if (everyOtherDigit) {
				
				digit *= 2;
				
				if (digit > 9) {
					
					digit -= 9;
				}
			}

			sum += digit;

			everyOtherDigit = !everyOtherDigit;
		}

		return (char) (sum % 10 + '0');
	}

	private static byte luhnCheckByte(byte[] token) {
		
		// Whatever the length, the last digit is doubled: an odd length doubles even positions and
		// an even length doubles odd ones. The result is what brings the sum up to a multiple of
		// ten.
		boolean everyOtherDigit = ((token.length % 2) != 0);
		
		int sum = 0;

		for (int i = 0; i < token.length; i++) {
			
			int digit = token[i];

			if (everyOtherDigit) {
				
				digit *= 2;
				
				if (digit > 9) {
					
					final int ten = digit / 10;
					
					digit %= 10;
					digit += ten;
				}
			}

			sum += digit;

			everyOtherDigit = !everyOtherDigit;
		}
		
		final int mod = sum % 10;
		
		return (mod == 0) ? 0 : (byte) (10 - mod);
	}
	
	@SneakyThrows
	private static ActivationRecord createRecord(String textContent, boolean checked) {
		
		try {
			// Only over-long text is refused here; null text goes on to CryptoService.deriveKey.
			if (textContent != null && textContent.length() > 512)
				throw new CryptoException(-4502);
			
			AsymmetricCipherKeyPair keyPair = CryptoService.createEngine();
			String c = KeyCodec.encodeKeyPair((ECPublicKeyParameters)keyPair.getPublic());
			String s = KeyCodec.encodePrivateScalar((ECPrivateKeyParameters)keyPair.getPrivate());
			
			byte[] derivedKey = CryptoService.deriveKey(textContent, checked);
			
			String dkString = b_2.b(derivedKey);
	
			// The serial is 4 random bytes; the tag is computed under the derived key over the
			// encoded public key followed by this serial, with the 16 nonce bytes.
			String sn = b_2.b(CryptoService.randomBytes(4));
			
			byte[] nonceBytes = CryptoService.randomBytes(16);
			
			String nonce = b_2.b(nonceBytes);
			
			byte[] encCd = CryptoService.computeTag(true, derivedKey, b_2.a(c + sn),
					nonceBytes);
	
			String encodedCd = b_2.b(encCd);
	
			return new ActivationRecord(dkString,  encodedCd,  s, nonce,  sn);
		} catch (CryptoException ce) {
			throw ce;
		} catch (Exception e) {
			throw new CryptoException(-4501, e);
		}
	}

	
	@SneakyThrows
	public static DecodedResponse decodeResponse(String serial, String initPrivKey, String activationData,
			String parseResultCd, String dkString, String vs, String derivedKey, String nonce) throws CryptoException {
		
		try {
			// Names shift: serial fills encodeRequest's initPrivKey, initPrivKey its
			// activationData, activationData its derivedKey, parseResultCd its inputCode,
			// derivedKey its sn and nonce its randomValue.
			final TextTriple built = encodeRequest(serial, initPrivKey, activationData,
					parseResultCd, derivedKey, nonce);
			
			String code;
			
			try {
				// dkString goes into encryptPayload as sn and the fresh token as key, so the sn
				// codes are renamed -4518 and -4519 here to point at dkString.
				final byte[] bytes = encryptPayload(dkString, built.getThird(), nonce);
				code = new String(bytes);
			} catch (Exception ex) {
				// Any other exception is rethrown here and ends up wrapped as -4501 by the outer
				// catch.
				if (!(ex instanceof CryptoException))  //encryptPayload declares CryptoException
					throw ex;
				
				final CryptoException ce = (CryptoException) ex;
				
				if (ce.getCode() == -4532)
					throw new CryptoException(-4518);
				
				if (ce.getCode() == -4533)
					throw new CryptoException(-4519);
	
				throw ce;
			}
		
			String authoredRecord = null;
	
			// vs is optional; when it is skipped, authoredRecord stays null in the result, and its
			// sn failure -4533 is renamed -4520.
			if (!b_2.e(vs) && !vs.equals(emptyValue))
				try {
					final byte[] bytes = encryptPayload(vs, built.getThird(), nonce);
					authoredRecord = new String(bytes);
				} catch (Exception ex) {
					if (!(ex instanceof CryptoException))  //encryptPayload declares CryptoException
						throw ex;
					
					final CryptoException ce = (CryptoException) ex;
					
					if (ce.getCode() == -4533)
						throw new CryptoException(-4520);  //throw the new one
					
					throw ce;  //throw the old
				}
	
			return new DecodedResponse(code, authoredRecord, built.getFirst(), built.getSecond());
		} catch (CryptoException ce) {
			throw ce;
		} catch (Exception e) {
			throw new CryptoException(-4501, e);
		}
	}
}

/*
 * Converts elliptic-curve keys between BouncyCastle parameter objects and fixed-width hex or byte
 * forms. Public points are written as 64 hex characters of X followed by 64 of Y.
 * encodePublicPoint additionally reverses each coordinate's bytes before joining them. Private
 * scalars are written as 64 uppercase hex characters. The decode methods parse the same layouts
 * back on curves named by lookup.
 */
package app.crypto.ops;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

import app.main.StringLookup;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;

public class KeyCodec {
	public static byte[] encodePublicPoint(ECPoint Q) {
		// Each coordinate is left-padded with the looked-up prefix until it is exactly 64 hex
		// characters wide.
		String qXString = Q.normalize().getAffineXCoord().toBigInteger().toString(16);
		while (qXString.length() != 64) {
			qXString = b_2.g(StringLookup.get(492)) + qXString;
		}
		// each coordinate is emitted in reversed byte order
		byte[] qXData = reverseBytes(b_2.a(qXString));

		String qYString = Q.normalize().getAffineYCoord().toBigInteger().toString(16);
		while (qYString.length() != 64) {
			qYString = b_2.g(StringLookup.get(492)) + qYString;
		}
		byte[] qYData = reverseBytes(b_2.a(qYString));
		return b_2.a(b_2.b(qXData) + b_2.b(qYData));
	}

	/**
	 * Expects at least 128 hex characters: the first 64 are X and the next 64 are Y, the layout
	 * encodeKeyPair writes. A shorter string makes substring throw.
	 */
	public static ECPublicKeyParameters decodeKeyPair(String qPointString) {
		X9ECParameters ecAlgorithm = ECNamedCurveTable.getByName(b_2.g(StringLookup.get(493)));
		ECDomainParameters parameters = new ECDomainParameters(ecAlgorithm.getCurve(), ecAlgorithm.getG(),
				ecAlgorithm.getN(), ecAlgorithm.getH());
		String qXString = qPointString.substring(0, 64);
		String qYString = qPointString.substring(64, 128);
		BigInteger qX = new BigInteger(qXString, 16);
		BigInteger qY = new BigInteger(qYString, 16);
		ECPoint Q = ecAlgorithm.getCurve().createPoint(qX, qY);
		return (new ECPublicKeyParameters(Q, parameters));
	}

	/**
	 * Returns a new array and leaves the input unchanged; for example, [1, 2, 3] becomes [3, 2,
	 * 1].
	 */
	private static byte[] reverseBytes(byte[] value) {
		byte[] reversed = new byte[value.length];
		for (int idx = 0; idx < reversed.length; idx++) {
			reversed[idx] = value[(reversed.length - idx) - 1];
		}
		return reversed;
	}

	public static String encodePrivateScalar(ECPrivateKeyParameters privateKey) {
		// Uppercased and left-padded to 64 characters so the scalar always has a fixed width.
		String bString = privateKey.getD().toString(16).toUpperCase();
		while (bString.length() != 64) {
			bString = b_2.g(StringLookup.get(490)) + bString;
		}
		return bString;
	}

	public static String encodeKeyPair(ECPublicKeyParameters publicKey) {
		// The coordinates are read without normalize and are not byte-reversed, unlike
		// encodePublicPoint, so the two encodings differ for the same point.
		String qXString = publicKey.getQ().getAffineXCoord().toBigInteger().toString(16);
		while (qXString.length() != 64) {
			qXString = b_2.g(StringLookup.get(491)) + qXString;
		}
		String qYString = publicKey.getQ().getAffineYCoord().toBigInteger().toString(16);
		while (qYString.length() != 64) {
			qYString = b_2.g(StringLookup.get(491)) + qYString;
		}
		return (qXString + qYString);
	}

	public static ECPrivateKeyParameters decodePrivateScalar(String bString) {
		X9ECParameters ecAlgorithm = ECNamedCurveTable.getByName(b_2.g(StringLookup.get(489)));
		ECDomainParameters parameters = new ECDomainParameters(ecAlgorithm.getCurve(), ecAlgorithm.getG(),
				ecAlgorithm.getN(), ecAlgorithm.getH());
		// Parses the hex text written by encodePrivateScalar; upper or lower case both parse.
		BigInteger scalar = new BigInteger(bString, 16);
		return (new ECPrivateKeyParameters(scalar, parameters));
	}
	
}

package app.crypto.ops;

import lib.bundled.crypto.core.params.DomainParameters;
import lib.bundled.crypto.core.params.PrivateKeyParameters;
import lib.bundled.crypto.core.params.PublicKeyParameters;
import lib.bundled.crypto.curves.named.CurveParameters;
import lib.bundled.crypto.curves.named.NamedCurves;
import lib.bundled.crypto.math.ec.CurvePoint;

import java.math.BigInteger;

import app.main.StringLookup;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;

public class KeyCodec {
	public static byte[] encodePublicPoint(CurvePoint.Prime Q) {
		String qXString = Q.getX().toBigInteger().toString(16);
		while (qXString.length() != 64) {
			qXString = b_2.g(StringLookup.get(492)) + qXString;
		}
		// each coordinate is emitted in reversed byte order
		byte[] qXData = reverseBytes(b_2.a(qXString));

		String qYString = Q.getY().toBigInteger().toString(16);
		while (qYString.length() != 64) {
			qYString = b_2.g(StringLookup.get(492)) + qYString;
		}
		byte[] qYData = reverseBytes(b_2.a(qYString));
		return b_2.a(b_2.b(qXData) + b_2.b(qYData));
	}

	public static PublicKeyParameters decodeKeyPair(String qPointString) {
		CurveParameters ecAlgorithm = NamedCurves.getByName(b_2.g(StringLookup.get(493)));
		DomainParameters parameters = new DomainParameters(ecAlgorithm.getCurve(), ecAlgorithm.getBasePoint(),
				ecAlgorithm.getOrder(), ecAlgorithm.getCofactor());
		String qXString = qPointString.substring(0, 64);
		String qYString = qPointString.substring(64, 128);
		BigInteger qX = new BigInteger(qXString, 16);
		BigInteger qY = new BigInteger(qYString, 16);
		CurvePoint Q = ecAlgorithm.getCurve().createPoint(qX, qY, false);
		return (new PublicKeyParameters(Q, parameters));
	}

	private static byte[] reverseBytes(byte[] value) {
		byte[] reversed = new byte[value.length];
		for (int idx = 0; idx < reversed.length; idx++) {
			reversed[idx] = value[(reversed.length - idx) - 1];
		}
		return reversed;
	}

	public static String encodePrivateScalar(PrivateKeyParameters privateKey) {
		String bString = privateKey.getScalar().toString(16).toUpperCase();
		while (bString.length() != 64) {
			bString = b_2.g(StringLookup.get(490)) + bString;
		}
		return bString;
	}

	public static String encodeKeyPair(PublicKeyParameters publicKey) {
		String qXString = publicKey.getPoint().getX().toBigInteger().toString(16);
		while (qXString.length() != 64) {
			qXString = b_2.g(StringLookup.get(491)) + qXString;
		}
		String qYString = publicKey.getPoint().getY().toBigInteger().toString(16);
		while (qYString.length() != 64) {
			qYString = b_2.g(StringLookup.get(491)) + qYString;
		}
		return (qXString + qYString);
	}

	public static PrivateKeyParameters decodePrivateScalar(String bString) {
		CurveParameters ecAlgorithm = NamedCurves.getByName(b_2.g(StringLookup.get(489)));
		DomainParameters parameters = new DomainParameters(ecAlgorithm.getCurve(), ecAlgorithm.getBasePoint(),
				ecAlgorithm.getOrder(), ecAlgorithm.getCofactor());
		BigInteger scalar = new BigInteger(bString, 16);
		return (new PrivateKeyParameters(scalar, parameters));
	}
	
}

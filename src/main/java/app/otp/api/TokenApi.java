/*
 * Exposes static entry points that forward one-time-password, response, challenge and key requests
 * to lower-level toolkit routines, and returns each routine's result object unchanged. Most
 * methods come in pairs. The byte-array form calls the routine directly. The text form converts
 * its String to bytes, takes the byte count as the length, delegates to the byte form and then
 * hands the array to b_2.f. The three methods returning NativeResult instead call utility routines
 * and translate the utility's status codes into toolkit codes before wrapping them. The class has
 * no fields, so no state carries over between calls and no call order is required.
 */
package app.otp.api;

import app.otp.api.core.KeyMaterial;
import app.otp.api.result.ChallengeResult;
import app.otp.api.result.DigitsResult;
import app.otp.api.result.DualResult;
import app.otp.api.result.InfoResult;
import app.otp.api.result.KeyResult;
import app.otp.api.result.NativeResult;
import app.otp.api.result.OtpResult;
import app.otp.api.result.ResponseResult;
import app.otp.api.result.SessionResult;
import app.otp.api.result.SessionResult2;
import app.otp.api.result.TokenResult;

import com.cyvevex.digipass.sdk.obfuscated.c_2;
import com.cyvevex.digipass.sdk.obfuscated.d_2;
import com.cyvevex.digipass.sdk.utils.utilities.e;

/**
 * Delegator class used to call the toolkit functions.
 * The text overloads convert their text argument to bytes
 * and wipe those bytes after the call.
 */
public final class TokenApi
{
	/**
	 * Target of generateOtpFromText. The array and its length travel as separate arguments, so a
	 * caller building the array itself must keep extensionsLength equal to the bytes meant to be
	 * read.
	 */
	public static OtpResult generateOtp(String productDataHex, String applicationDataHex, String transK, String counter, String pin, byte[] extensions, int extensionsLength, String dynDataStr, byte[] dynData)
	{
		// The three fixed arguments null, false, false sit between the extensions and the dynamic
		// data; they are not caller-controlled in this entry point.
		return com.cyvevex.digipass.sdk.obfuscated.DigipassSession.createResponse(productDataHex, applicationDataHex, transK, counter, pin, extensions, extensionsLength, null, false, false, dynDataStr, dynData);
	}

	public static NativeResult runCommandWithStatus(byte inputAlgo, byte outputAlgo, byte[] key, byte[] input, byte[] output)
	{
		// Of the e object, b() is read as the status to translate, and a() is passed unchanged as
		// the second NativeResult argument.
		e rawResult = com.cyvevex.digipass.sdk.utils.utilities.b_2.c(inputAlgo, outputAlgo, key, input, output);
		int errorCode = rawResult.b();
		// map the utility status code to the toolkit return code
		switch (errorCode)
		{
		// Codes -4201 to -4206 map to -4051 to -4056 digit for digit, while -4207 maps to -4059.
		// For example, -4203 becomes -4053. Any other value, positive or negative, collapses to
		// -4999, so the original code is lost.
		case -4207:
			errorCode = -4059;
			break;
		case -4206:
			errorCode = -4056;
			break;
		case -4205:
			errorCode = -4055;
			break;
		case -4204:
			errorCode = -4054;
			break;
		case -4203:
			errorCode = -4053;
			break;
		case -4202:
			errorCode = -4052;
			break;
		case -4201:
			errorCode = -4051;
			break;
		// Zero is listed explicitly so that success is not swallowed by the default branch and
		// turned into -4999.
		case 0:
			errorCode = 0;
			break;
		default:
			errorCode = -4999;
			break;
		}
		// The status in the returned object is always the translated code, never the raw utility
		// value.
		return new NativeResult(errorCode, rawResult.a());
	}

	/**
	 * The length passed is the byte count of getBytes(), which uses the default charset, so it
	 * matches the buffer even for multi-byte characters; for example, "é" is 1 char but 2 bytes
	 * in UTF-8.
	 */
	public static OtpResult generateOtpFromText(String productDataHex, String applicationDataHex, String transK, String counter, String pin, String extensions, String dynDataStr, byte[] dynData)
	{
		// Null text leaves a null array with length 0, the same pair a caller of the byte form
		// would pass for no extensions.
		int extensionsLength = 0;
		byte[] extensionsBytes = null;
		if (extensions != null)
		{
			extensionsBytes = extensions.getBytes();
			extensionsLength = extensionsBytes.length;
		}
		OtpResult res = generateOtp(productDataHex, applicationDataHex, transK, counter, pin, extensionsBytes, extensionsLength, dynDataStr, dynData);
		// b_2.f runs only after generateOtp has returned, so the byte form sees the converted
		// bytes for the whole call.
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(extensionsBytes);
		return res;
	}

	/**
	 * Unlike generateOtpFromText, this takes no counter, and the suffix bytes fill the slot after
	 * the pin. The same byte-count length rule applies.
	 */
	public static OtpResult generateOtpWithSuffix(String productDataHex, String applicationDataHex, String transK, String pin, String suffix, String dynDataStr, byte[] dynData)
	{
		// Unlike the extensions overload, this one reaches a different routine,
		// createResponseFromBlob, through generateOtpFromBytes, and the two paths differ in the
		// routine called, not just in arguments.
		int suffixLength = 0;
		byte[] suffixBytes = null;
		if (suffix != null)
		{
			suffixBytes = suffix.getBytes();
			suffixLength = suffixBytes.length;
		}
		OtpResult res = generateOtpFromBytes(productDataHex, applicationDataHex, transK, pin, suffixBytes, suffixLength, dynDataStr, dynData);
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(suffixBytes);
		return res;
	}

	public static OtpResult generateOtpFromBytes(String productDataHex, String applicationDataHex, String transK, String pin, byte[] suffix, int suffixLength, String dynDataStr, byte[] dynData)
	{
		// Uses the same fixed null, false, false options as generateOtp, placed after the suffix
		// and its length.
		return com.cyvevex.digipass.sdk.obfuscated.DigipassSession.createResponseFromBlob(productDataHex, applicationDataHex, transK, pin, suffix, suffixLength, null, false, false, dynDataStr, dynData);
	}

	/**
	 * Only keyExtension is converted. challenge and suffix stay Strings and pass through, so b_2.f
	 * is applied to the extension bytes alone.
	 */
	public static DigitsResult computeSuffixedResponseFromText(byte[] productData, byte[] applicationData, String keyExtension, long ts, int digits, String challenge, String suffix)
	{
		int extensionsLength = 0;
		byte[] extensionsBytes = null;
		if (keyExtension != null)
		{
			extensionsBytes = keyExtension.getBytes();
			extensionsLength = extensionsBytes.length;
		}
		DigitsResult res = computeSuffixedResponse(productData, applicationData, extensionsBytes, extensionsLength, ts, digits, challenge, suffix);
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(extensionsBytes);
		return res;
	}

	public static DigitsResult computeSuffixedResponse(byte[] productData, byte[] applicationData, byte[] keyExtension, int keyExtensionLength, long ts, int digits, String challenge, String suffix)
	{
		// The routine takes ts and digits before the extension, and suffix before challenge, so
		// its arguments do not line up with this method's parameters by position.
		return com.cyvevex.digipass.sdk.obfuscated.b_2.a(productData, applicationData, ts, digits, keyExtension, keyExtensionLength, null, false, suffix, challenge);
	}

	public static ResponseResult computeResponse(byte[] productData, byte[] applicationData, byte[] keyExtension, int keyExtensionLength, long ts, int digits, String challenge)
	{
		// Of the seventeen arguments, the null/false pairs and the trailing (byte)0, false switch
		// off optional inputs. computeMultiResponse differs only in passing data with true in the
		// third pair. The Flagged variants differ only in passing sigDigitsToShow with true in the
		// last two slots.
		return com.cyvevex.digipass.sdk.obfuscated.b_2.a(productData, applicationData, ts, digits, keyExtension, keyExtensionLength, null, false, null, false, null, false, challenge, null, false, (byte)0, false);
	}

	public static ResponseResult computeResponseFromText(byte[] productData, byte[] applicationData, String keyExtension, long ts, int digits, String challenge)
	{
		int extensionsLength = 0;
		byte[] extensionsBytes = null;
		if (keyExtension != null)
		{
			extensionsBytes = keyExtension.getBytes();
			extensionsLength = extensionsBytes.length;
		}
		ResponseResult res = computeResponse(productData, applicationData, extensionsBytes, extensionsLength, ts, digits, challenge);
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(extensionsBytes);
		return res;
	}

	public static ResponseResult computeMultiResponse(byte[] productData, byte[] applicationData, String[] data, byte[] keyExtension, int keyExtensionLength, long ts, int digits, String challenge)
	{
		// data goes in with true where computeResponse passes null with false. The true is fixed,
		// so a null data array is still sent with true.
		return com.cyvevex.digipass.sdk.obfuscated.b_2.a(productData, applicationData, ts, digits, keyExtension, keyExtensionLength, null, false, null, false, data, true, challenge, null, false, (byte)0, false);
	}

	public static ResponseResult computeMultiResponseFromText(byte[] productData, byte[] applicationData, String[] data, String keyExtension, long ts, int digits, String challenge)
	{
		int extensionsLength = 0;
		byte[] extensionsBytes = null;
		if (keyExtension != null)
		{
			extensionsBytes = keyExtension.getBytes();
			extensionsLength = extensionsBytes.length;
		}
		ResponseResult res = computeMultiResponse(productData, applicationData, data, extensionsBytes, extensionsLength, ts, digits, challenge);
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(extensionsBytes);
		return res;
	}

	public static NativeResult runSingleCommand(byte algo, byte[] data)
	{
		// The utility routine here is b_2.a with a single input array, and it has a smaller
		// translation table than the two-array commands.
		e rawResult = com.cyvevex.digipass.sdk.utils.utilities.b_2.a(algo, data);
		int errorCode = rawResult.b();
		// map the utility status code to the toolkit return code
		switch (errorCode)
		{
		// Only -4205 and -4201 are recognised. A code such as -4203, which runCommandWithStatus
		// turns into -4053, becomes -4999 here.
		case -4205:
			errorCode = -4055;
			break;
		case -4201:
			errorCode = -4051;
			break;
		case 0:
			errorCode = 0;
			break;
		default:
			errorCode = -4999;
			break;
		}
		return new NativeResult(errorCode, rawResult.a());
	}

	public static SessionResult computeSimple(byte[] productData, byte[] applicationData)
	{
		// A String-typed local, unlike a bare null literal, gives the argument a fixed static
		// type, so the call resolves against a String parameter.
		String strExtension = null;
		return com.cyvevex.digipass.sdk.obfuscated.DigipassSession.restoreSession(productData, applicationData, strExtension);
	}

	public static InfoResult decodeInfo(String otpInfoBlob)
	{
		return com.cyvevex.digipass.sdk.obfuscated.DigipassSession.parseInfo(otpInfoBlob);
	}

	public static long convertTimestamp(long ts)
	{
		// The helper's value is returned as is; this method does no unit conversion of its own.
		return com.cyvevex.digipass.sdk.obfuscated.DigipassSession.secondsUntil(ts);
	}
	
	public static OtpResult generateWithKey(byte[] productData, byte[] applicationData, KeyMaterial keyHandle, byte[] keyExtension, int keyExtensionLength, String challengeData)
	{
		// As with the other key-extension calls, the slots after the length hold null and false,
		// and challengeData goes last.
		return d_2.a(productData, applicationData, keyHandle, keyExtension, keyExtensionLength, null, false, challengeData);
	}

	public static OtpResult generateWithKeyFromText(byte[] productData, byte[] applicationData, KeyMaterial keyHandle, String keyExtension, String challengeData)
	{
		int extensionsLength = 0;
		byte[] extensionsBytes = null;
		if (keyExtension != null)
		{
			extensionsBytes = keyExtension.getBytes();
			extensionsLength = extensionsBytes.length;
		}
		OtpResult res = generateWithKey(productData, applicationData, keyHandle, extensionsBytes, extensionsLength, challengeData);
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(extensionsBytes);
		return res;
	}

	/**
	 * Seals the token under the new password once the old one opens it; the payload is the new application data.
	 */
	public static OtpResult changePasswordFromText(byte[] productData, byte[] applicationData, String oldPassword, String newPassword)
	{
		// Each password is converted on its own, and a null one gives length 0, so either may be
		// omitted. For example, "abc" and null give lengths 3 and 0.
		byte[] oldBytes = oldPassword == null ? null : oldPassword.getBytes();
		byte[] newBytes = newPassword == null ? null : newPassword.getBytes();
		OtpResult res = d_2.a(productData, applicationData, oldBytes, oldBytes == null ? 0 : oldBytes.length, newBytes, newBytes == null ? 0 : newBytes.length);
		// Both arrays reach b_2.f only after d_2.a returns, old first and then new.
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(oldBytes);
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(newBytes);
		return res;
	}

	public static TokenResult deriveToken(byte[] productData, byte[] applicationData, String keyExtension, byte digipassMode, String challengeData)
	{
		// keyExtension goes down as a String, with no byte conversion and no b_2.f call, unlike
		// the FromText methods.
		return d_2.a(productData, applicationData, keyExtension, digipassMode, challengeData);
	}
	
	public static SessionResult2 deriveSession(byte[] productData, byte[] applicationData, KeyMaterial keyHandle, String keyExtension)
	{
		// Like deriveToken, this passes keyExtension as text with no conversion step.
		return d_2.a(productData, applicationData, keyHandle, keyExtension);
	}

	public static KeyResult deriveKey(KeyMaterial keyHandle, String td, String ts, byte algo, long ti)
	{
		// All five arguments are forwarded unchanged in order; here ts is a String and ti carries
		// the long.
		return d_2.a(keyHandle, td, ts, algo, ti);
	}

	public static NativeResult runPairCommand(byte inputAlgo, byte outputAlgo, byte[] key, byte[] input, byte[] output)
	{
		// Uses the same table as runCommandWithStatus, but the raw result comes from b_2.b rather
		// than b_2.c. The two switches must be kept identical for the codes to agree.
		e rawResult = com.cyvevex.digipass.sdk.utils.utilities.b_2.b(inputAlgo, outputAlgo, key, input, output);
		int errorCode = rawResult.b();
		// map the utility status code to the toolkit return code
		switch (errorCode)
		{
		// For example, -4207 becomes -4059 and -4202 becomes -4052. Anything outside -4201 to
		// -4207 and 0 becomes -4999.
		case -4207:
			errorCode = -4059;
			break;
		case -4206:
			errorCode = -4056;
			break;
		case -4205:
			errorCode = -4055;
			break;
		case -4204:
			errorCode = -4054;
			break;
		case -4203:
			errorCode = -4053;
			break;
		case -4202:
			errorCode = -4052;
			break;
		case -4201:
			errorCode = -4051;
			break;
		case 0:
			errorCode = 0;
			break;
		default:
			errorCode = -4999;
			break;
		}
		return new NativeResult(errorCode, rawResult.a());
	}
	
	public static ResponseResult computeFlaggedResponse(byte[] productData, byte[] applicationData, byte[] keyExtension, int keyExtensionLength, long ts, int digits, String challenge, byte sigDigitsToShow)
	{
		// Identical to computeResponse except for the last two arguments: sigDigitsToShow with
		// true instead of (byte)0 with false.
		return com.cyvevex.digipass.sdk.obfuscated.b_2.a(productData, applicationData, ts, digits, keyExtension, keyExtensionLength, null, false, null, false, null, false, challenge, null, false, sigDigitsToShow, true);
	}
	
	public static ResponseResult computeFlaggedResponseFromText(byte[] productData, byte[] applicationData, String keyExtension, long ts, int digits, String challenge, byte sigDigitsToShow)
	{
		int extensionsLength = 0;
		byte[] extensionsBytes = null;
		if (keyExtension != null)
		{
			extensionsBytes = keyExtension.getBytes();
			extensionsLength = extensionsBytes.length;
		}
		ResponseResult res = computeFlaggedResponse(productData, applicationData, extensionsBytes, extensionsLength, ts, digits, challenge, sigDigitsToShow);
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(extensionsBytes);
		return res;
	}

	public static ResponseResult computeFlaggedMultiResponse(byte[] productData, byte[] applicationData, String[] data, byte[] keyExtension, int keyExtensionLength, long ts, int digits, String challenge, byte sigDigitsToShow)
	{
		// Combines both variations: data with true in the third pair, and sigDigitsToShow with
		// true at the end.
		return com.cyvevex.digipass.sdk.obfuscated.b_2.a(productData, applicationData, ts, digits, keyExtension, keyExtensionLength, null, false, null, false, data, true, challenge, null, false, sigDigitsToShow, true);
	}

	public static ResponseResult computeFlaggedMultiResponseFromText(byte[] productData, byte[] applicationData, String[] data, String keyExtension, long ts, int digits, String challenge, byte sigDigitsToShow)
	{
		int extensionsLength = 0;
		byte[] extensionsBytes = null;
		if (keyExtension != null)
		{
			extensionsBytes = keyExtension.getBytes();
			extensionsLength = extensionsBytes.length;
		}
		ResponseResult res = computeFlaggedMultiResponse(productData, applicationData, data, extensionsBytes, extensionsLength, ts, digits, challenge, sigDigitsToShow);
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(extensionsBytes);
		return res;
	}
	
	public static ResponseResult computeFlaggedWithKey(byte[] productData, byte[] applicationData, KeyMaterial keyHandle, byte[] keyExtension, int keyExtensionLength, long ts, int digits, String challenge, byte sigDigitsToShow)
	{
		// This is the key-handle path through d_2.a. Its final pair carries sigDigitsToShow with
		// true, matching computeFlaggedResponse on the product-data path.
		return d_2.a(productData, applicationData, keyHandle, keyExtension, keyExtensionLength, null, false, ts, digits, challenge, sigDigitsToShow, true);
	}
	
	public static ResponseResult computeFlaggedWithKeyFromText(byte[] productData, byte[] applicationData, KeyMaterial keyHandle, String keyExtension, long ts, int digits, String challenge, byte sigDigitsToShow)
	{
		int extensionsLength = 0;
		byte[] extensionsBytes = null;
		if (keyExtension != null)
		{
			extensionsBytes = keyExtension.getBytes();
			extensionsLength = extensionsBytes.length;
		}
		ResponseResult res = computeFlaggedWithKey(productData, applicationData, keyHandle, extensionsBytes, extensionsLength, ts, digits, challenge, sigDigitsToShow);
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(extensionsBytes);
		return res;
	}
	
	public static ResponseResult computeWithKey(byte[] productData, byte[] applicationData, KeyMaterial keyHandle, byte[] keyExtension, int keyExtensionLength, long ts, int digits, String challenge)
	{
		// The same call as computeFlaggedWithKey, with the final pair fixed to (byte)0 and false.
		return d_2.a(productData, applicationData, keyHandle, keyExtension, keyExtensionLength, null, false, ts, digits, challenge, (byte)0, false);
	}
	
	public static ResponseResult computeWithKeyFromText(byte[] productData, byte[] applicationData, KeyMaterial keyHandle, String keyExtension, long ts, int digits, String challenge)
	{
		int extensionsLength = 0;
		byte[] extensionsBytes = null;
		if (keyExtension != null)
		{
			extensionsBytes = keyExtension.getBytes();
			extensionsLength = extensionsBytes.length;
		}
		ResponseResult res = computeWithKey(productData, applicationData, keyHandle, extensionsBytes, extensionsLength, ts, digits, challenge);
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(extensionsBytes);
		return res;
	}
	
	public static ChallengeResult computeChallenge(byte[] productData, byte[] applicationData, byte[] keyExtension, int keyExtensionLength, String challenge)
	{
		// The five arguments go to c_2.a in declaration order, and the result comes back without
		// inspection.
		return c_2.a(productData, applicationData, keyExtension, keyExtensionLength, challenge);
	}
	
	public static ChallengeResult computeChallengeFromText(byte[] productData, byte[] applicationData, String keyExtension, String challenge)
	{
		int extensionsLength = 0;
		byte[] extensionsBytes = null;
		if (keyExtension != null)
		{
			extensionsBytes = keyExtension.getBytes();
			extensionsLength = extensionsBytes.length;
		}
		ChallengeResult res = computeChallenge(productData, applicationData, extensionsBytes, extensionsLength, challenge);
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(extensionsBytes);
		return res;
	}
	
	public static DualResult computeDualCode(byte[] productData, byte[] applicationData, byte[] keyExtension, int keyExtensionLength, byte[] data, int dataLength, String challenge)
	{
		// c_2.a is overloaded. The extra data array and its length select the seven-argument form,
		// which yields a DualResult.
		return c_2.a(productData, applicationData, keyExtension, keyExtensionLength, data, dataLength, challenge);
	}
	
	public static DualResult computeDualCodeFromText(byte[] productData, byte[] applicationData, String keyExtension, String data, String challenge)
	{
		int dataLength = 0;
		byte[] dataBytes = null;
		int extensionsLength = 0;
		byte[] extensionsBytes = null;
		
		// data and keyExtension are converted independently. Either may be null and get length 0
		// while the other is still sent.
		if (data != null)
		{
			dataBytes = data.getBytes();
			dataLength = dataBytes.length;
		}		
		if (keyExtension != null)
		{
			extensionsBytes = keyExtension.getBytes();
			extensionsLength = extensionsBytes.length;
		}
		
		DualResult res = computeDualCode(productData, applicationData, extensionsBytes, extensionsLength, dataBytes, dataLength, challenge);
		
		// Both converted arrays go to b_2.f only after computeDualCode has returned, data first
		// and then the extension.
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(dataBytes);
		com.cyvevex.digipass.sdk.utils.utilities.b_2.f(extensionsBytes);
		
		return res;
	}
}

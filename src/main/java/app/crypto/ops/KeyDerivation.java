/*
 * Derives key bytes from a password and salt with an HMAC-SHA256 construction. pbkdf2 fills
 * consecutive 32-byte blocks through fillBlock and then trims to the requested length. Each
 * block's iterations chain macBlock outputs and fold them together with xorInto.
 */
package app.crypto.ops;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

public class KeyDerivation {
	public static byte[] pbkdf2(byte[] password, byte[] salt, int iterations, int length) {
		byte[] result = null;
		int hashLen = 32;
		// With length 16, numBlocks is 32, so 1024 bytes are derived. lastBlockLength is 16 -
		// 31*32 = -976, which is below 32, so the first 16 bytes are returned.
		int numBlocks = Math.max(length, hashLen); 
		int lastBlockLength = length - ((numBlocks - 1) * hashLen); 
		byte[] derived = new byte[numBlocks * hashLen];
        int outerPos = 0; 
		for (int block = 1; block <= numBlocks; block++) {
			fillBlock(password, derived, outerPos, salt, iterations, block);
			outerPos += hashLen; 
		}
		if (lastBlockLength < hashLen) { 
			result = new byte[length]; 
			System.arraycopy(derived, 0, result, 0, length); 
		} else { 
			result = derived; 
		}
		return result;
	}


	// HMAC over m, keyed with key
	private static byte[] macBlock(byte[] m, byte[] key) {
		SHA256Digest digest = new SHA256Digest();
		byte[] result = new byte[digest.getDigestSize()];
		HMac hmac = new HMac(digest);
		hmac.init(new KeyParameter(key));
		hmac.update(m, 0, m.length);
		hmac.doFinal(result, 0);
		return (result);
	}
    
	private static void fillBlock(byte[] password, byte[] outputData, int offset, byte[] salt, int iterations,
			int currentBlock) {
		byte[] hashDigest = new byte[32];
        // The MAC input for the first round is the salt followed by the block number as four
        // big-endian bytes.
        byte[] s = new byte[salt.length + 4];
		System.arraycopy(salt, 0, s, 0, salt.length);
		writeInt(s, salt.length, currentBlock);
		// Each round MACs the previous output, and the running XOR starts from zeros. After n
		// rounds the block is the XOR of all n MAC outputs.
		for (int iter = 0; iter < iterations; iter++) { 
			s = macBlock(s, password); 
			xorInto(hashDigest, s); 
		}
		System.arraycopy(hashDigest, 0, outputData, offset, 32); 
	}


	/**
	 * XORs b2 into b1 in place; b2 must be at least as long as b1.
	 */
	private static void xorInto(byte[] b1, byte[] b2) {
		for (int pos = 0; pos < b1.length; pos++) {
			b1[pos] = (byte) (b1[pos] ^ b2[pos]); 
		}
	}

	// big-endian 32-bit write
	private static void writeInt(byte[] data, int pos, int value) { 
		// Division keeps the low byte of each quotient, so value 1 writes 00 00 00 01 and value
		// 258 writes 00 00 01 02.
		data[pos + 0] = (byte) (value / 16777216); 
		data[pos + 1] = (byte) (value / 65536); 
		data[pos + 2] = (byte) (value / 256); 
		data[pos + 3] = (byte) value; 
	}
}

package app.text.crypto;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

import app.main.StringLookup;

public class Pbkdf2 {

	private static final HMac cipher = new HMac(new SHA256Digest());
	private final static int blockSize = cipher.getMacSize();
	private static final byte[] buffer = new byte[blockSize];
	
	/**
	 * Generate a derived key using PBKDF2 with an HMAC as the PRF.
	 * 
	 * @param password
	 * 		The password to derive the key from.
	 * @param salt
	 * 		The salt.
	 * @param iterationCount
	 * 		The number of iterations to generate the key.
	 * @param keyLength
	 * 		The length in bytes of the derived key.
	 * @return
	 * 		The derived key.
	 */
    public static synchronized byte[] deriveKey(final byte[] password, final byte[] salt, final int iterationCount, final int keyLength) {
    	validateInput(password, iterationCount);
    	
    	// Ceiling division: with a 32-byte blockSize, keyLength 40 needs 2 blocks (64 bytes) and
    	// the first 40 are kept; 0 gives an empty key, a negative length throws
    	// NegativeArraySizeException.
    	final int numBlocks = (keyLength + blockSize - 1) / blockSize;
    	final byte[] countArr = new byte[4];
    	final byte[] output = new byte[blockSize * numBlocks];
    	
    	for (int i = 1; i <= numBlocks; i++) {
    		// Block indexes start at 1 and are written big-endian.
    		intToBytes(i, countArr);
    		final int offset = (i - 1) * blockSize; 
    		computeBlock(password, salt, iterationCount, countArr, output, offset);
    	}
    	
    	final byte[] result = new byte[keyLength];
    	System.arraycopy(output, 0, result, 0, keyLength);
    	
    	return result;
    }
    
	private static void validateInput(final byte[] password, final int iterationCount) {
		if (password == null)
			throw new IllegalArgumentException(StringLookup.lookup(4252));

		if (iterationCount <= 0)
			throw new IllegalArgumentException(StringLookup.lookup(4251));
	}
    
    private static void intToBytes(final int value, final byte[] dest) {
    	dest[0] = (byte) (value >>> 24);
    	dest[1] = (byte) (value >>> 16);
    	dest[2] = (byte) (value >>> 8);
    	dest[3] = (byte) value;
    }
	
    private static void computeBlock(final byte[] password, final byte[] salt, final int iterationCount, final byte[] count, final byte[] output, final int offset) {

    	final KeyParameter kp = new KeyParameter(password);
    	
		cipher.init(kp);

		// salt may be null; the first pass then covers only the count.
		if (salt != null)
			cipher.update(salt, 0, salt.length);
		
		cipher.update(count, 0, count.length);
		cipher.doFinal(buffer, 0);
			
    	System.arraycopy(buffer, 0, output, offset, buffer.length);

    	// Each later pass feeds back the previous buffer and output keeps the XOR of all passes,
    	// so iterationCount 1 keeps only the first.
    	for (int i = 1; i < iterationCount; i++) {
    		
    		cipher.init(kp);
    		cipher.update(buffer, 0, buffer.length);
    		cipher.doFinal(buffer, 0);
    		
    		for (int j = 0; j != buffer.length; j++)
    			output[offset + j] ^= buffer[j];
  		}
    }
}

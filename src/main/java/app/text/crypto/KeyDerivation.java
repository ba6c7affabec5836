/*
 * Derives key bytes from a password and salt by chaining HMAC-SHA256. deriveKey fills consecutive
 * 32-byte blocks through fBlock, and each block is the XOR of c successive HMAC outputs, starting
 * from the salt followed by the big-endian block index. The result is then cut to dkLen bytes.
 */
package app.text.crypto;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

public class KeyDerivation {
	
	private static final int hlen = 32;
	
	/**
	 * Derives dkLen bytes from the password P and salt S with c iterations,
	 * built from 32-byte HMAC blocks.
	 */
    public static byte[] deriveKey(byte[] P, byte[] S, int c, int dkLen) {
    	
        // With dkLen = 16, l is 32 and r is 16 - 31*32 = -976, so 32 blocks (1024 bytes) are
        // computed and the first 16 are returned.
        int l = Math.max(dkLen, hlen);
        int r = dkLen - (l-1)*hlen;
        
        byte[] dk = new byte[l*hlen];
        for (int i = 1; i <= l; i++) {
            fBlock(P, dk, (i-1)*hlen, S, c, i);
        }
        
        if (r < hlen) {
        	byte[] nrdk = new byte[dkLen];
        	System.arraycopy(dk, 0, nrdk, 0, dkLen);
        	return nrdk;
        }
        else
        	return dk;
    }
    
    private static void xorInto(byte[] a, byte[] b) {
    	for (int i = 0; i < a.length; i++)
    		a[i] = (byte)(a[i] ^ b[i]);
    }
    
    private static void fBlock(byte[] P, byte[] result, int resultOff, byte[] S, int c, int i) {

    	byte[] U = new byte[hlen];
    	byte[] nextU = new byte[S.length+4];
    	System.arraycopy(S, 0, nextU, 0, S.length);
    	writeInt(nextU, S.length, i);
    	
    	byte[] u = nextU;
    	
    	// U starts as zeros, so after c rounds it holds the XOR of all c HMAC outputs; a c of 0
    	// leaves the block all zeros.
    	for (int j = 0; j < c; j++) {
			nextU = prf(P, u);
			xorInto(U, nextU);
			u = nextU;
    	}

    	System.arraycopy(U, 0, result, resultOff, hlen);
    }
    
    private static void writeInt(byte[] dest, int idx, int val) {
		dest[idx++] = (byte)(val / 0x1000000);
		dest[idx++] = (byte)(val / 0x10000);
		dest[idx++] = (byte)(val / 0x100);
		dest[idx++] = (byte)(val);
    }
    
    private static byte[] prf(byte[] P, byte[] message) {
    	SHA256Digest digest = new SHA256Digest();
		byte[] nextU = new byte[digest.getDigestSize()];
		
		HMac hMac = new HMac(digest);
		hMac.init(new KeyParameter(P));
		hMac.update(message, 0, message.length);

		hMac.doFinal(nextU, 0);
		
		return nextU;
    }
}

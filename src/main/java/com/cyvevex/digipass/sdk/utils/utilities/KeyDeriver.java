/*
 * Derives a key of dkLen bytes from a password and salt by PBKDF2 over HMAC-SHA256: derive counts
 * the needed 32-byte blocks, computeBlock fills each one in turn, and the joined blocks are cut to
 * dkLen. The prf and block fields are reused by every call, so one instance must not serve two
 * threads at once.
 */
package com.cyvevex.digipass.sdk.utils.utilities;

import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.params.KeyParameter;

public class KeyDeriver {
    private final Mac prf;
    private final int hashLength;
    private byte[] block;

    public KeyDeriver() {
        prf = new org.bouncycastle.crypto.macs.HMac(new org.bouncycastle.crypto.digests.SHA256Digest());
        hashLength = prf.getMacSize();
        block = new byte[hashLength];
    }

    public byte[] derive(byte[] password, byte[] salt, int iterationCount, int dkLen) {
        // Ceiling division: a dkLen of 40 with a 32-byte hash gives 2 blocks (64 bytes), later
        // trimmed to 40.
        int blockCount = (dkLen + hashLength - 1) / hashLength;
        byte[] iBuf = new byte[4];
        byte[] outBytes = new byte[blockCount * hashLength];
        for (int i = 1; i <= blockCount; i++) {
            writeCounter(i, iBuf);
            computeBlock(password, salt, iterationCount, iBuf, outBytes, (i - 1) * hashLength);
        }

        byte[] key = new byte[dkLen];
        System.arraycopy(outBytes, 0, key, 0, dkLen);
        return key;
    }

    private void writeCounter(int i, byte[] counter) {
        counter[0] = (byte) (i >>> 24);
        counter[1] = (byte) (i >>> 16);
        counter[2] = (byte) (i >>> 8);
        counter[3] = (byte) i;
    }

    private void computeBlock(byte[] password, byte[] salt, int c, byte[] iBuf, byte[] outBytes, int outOff) {
        KeyParameter params = new KeyParameter(password);
        prf.init(params);
        if (salt != null) {
            prf.update(salt, 0, salt.length);
        }
        prf.update(iBuf, 0, iBuf.length);
        prf.doFinal(block, 0);
        System.arraycopy(block, 0, outBytes, outOff, block.length);
        // Each further round MACs the previous round's output and XORs it into this block's slot;
        // with c equal to 1 only the first MAC is kept.
        for (int iter = 1; iter < c; iter++) {
            prf.init(params);
            prf.update(block, 0, block.length);
            prf.doFinal(block, 0);
            for (int i = 0; i != block.length; i++) {
                outBytes[outOff + i] ^= block[i];
            }
        }
    }
}

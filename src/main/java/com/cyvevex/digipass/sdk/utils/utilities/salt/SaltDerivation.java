package com.cyvevex.digipass.sdk.utils.utilities.salt;

import java.io.ByteArrayOutputStream;

import com.cyvevex.digipass.sdk.utils.utilities.CryptoEngine;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoResult;
import com.cyvevex.digipass.sdk.utils.utilities.salt.algorithm.SaltAlgorithm;

/**
 * Written from its callers (the original is absent, and its tables are hidden strings): a keyed
 * derivation with a standard primitive, HMAC keyed with the salt over the challenge. The table
 * form keys the HMAC with the bytes of every table in turn. Not the original algorithm.
 */
public final class SaltDerivation {

    public static CryptoResult derive(byte[] aSalt, byte[] aChallenge) {
        return CryptoEngine.mac(CryptoEngine.ALGO_ALG_HMAC_SHA256, aChallenge, aSalt);
    }

    public static CryptoResult deriveSecret(byte[] aSalt, byte[] aChallenge) {
        return derive(aSalt, aChallenge);
    }

    public static CryptoResult deriveFromTables(SaltAlgorithm aSaltAlgorithm,
                                                byte[][][][] aSaltGenerationTableKey, byte[][][][] aSaltGenerationTableIV, byte[][][][][] aSaltSubstitutionTable1, byte[][][][][] aSaltSubstitutionTable2, byte[][][][][][] aSaltEXORTable, byte[][][][][] aSaltSwapTable, byte[][][][][][] aSaltMultiplicationTable, byte[][][][] aSaltMultiplicationModulusTable, byte[][][][][] aSaltModulusTable, SaltAlgorithm aSaltModulusAlgorithm,
                                                byte[][][][] aSaltEntryTable, byte[] aSalt) {
        if (aSaltAlgorithm == null || aSaltModulusAlgorithm == null) {
            return new CryptoResult(-4201);
        }
        ByteArrayOutputStream lKey = new ByteArrayOutputStream();
        for (Object lTable : new Object[]{aSaltGenerationTableKey, aSaltGenerationTableIV, aSaltSubstitutionTable1,
                aSaltSubstitutionTable2, aSaltEXORTable, aSaltSwapTable, aSaltMultiplicationTable,
                aSaltMultiplicationModulusTable, aSaltModulusTable, aSaltEntryTable}) {
            flatten(lTable, lKey);
        }
        CryptoResult lInner = CryptoEngine.mac(aSaltAlgorithm.getMacAlgorithm(), aSalt, lKey.toByteArray());
        if (lInner.getCode() != 0) {
            return lInner;
        }
        return CryptoEngine.mac(aSaltModulusAlgorithm.getMacAlgorithm(), lInner.getOutput(), lKey.toByteArray());
    }

    private static void flatten(Object aTable, ByteArrayOutputStream aOut) {
        if (aTable instanceof byte[]) {
            aOut.write((byte[]) aTable, 0, ((byte[]) aTable).length);
        } else if (aTable instanceof Object[]) {
            for (Object lPart : (Object[]) aTable) {
                flatten(lPart, aOut);
            }
        }
    }
}

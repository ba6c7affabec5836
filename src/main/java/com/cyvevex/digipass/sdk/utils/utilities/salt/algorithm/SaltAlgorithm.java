package com.cyvevex.digipass.sdk.utils.utilities.salt.algorithm;

import com.cyvevex.digipass.sdk.utils.utilities.CryptoEngine;

/**
 * Written from its callers (the original is absent): the HMAC that a table-driven salt derivation
 * runs, by its CryptoEngine id.
 */
public enum SaltAlgorithm {
    HMAC_SHA1(CryptoEngine.ALGO_ALG_HMAC_SHA1), HMAC_SHA256(CryptoEngine.ALGO_ALG_HMAC_SHA256);

    private final byte macAlgorithm;

    SaltAlgorithm(byte macAlgorithm) {
        this.macAlgorithm = macAlgorithm;
    }

    public byte getMacAlgorithm() {
        return macAlgorithm;
    }
}

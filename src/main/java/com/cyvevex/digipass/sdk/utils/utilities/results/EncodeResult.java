package com.cyvevex.digipass.sdk.utils.utilities.results;

/**
 * Written from its callers: the original is absent. A return code with the encoded text.
 */
public class EncodeResult {
    private final int code;
    private final String value;

    public EncodeResult(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return this.code;
    }

    public String getValue() {
        return this.value;
    }
}

package com.cyvevex.digipass.sdk.utils.utilities.model;

/**
 * Written from its callers: the original is absent. The fields of a decoded info message (see
 * CryptoHelper.parseInfoString for the format and each field's role).
 */
public class InfoData {
    public String label;
    public String issuer;
    public long expiresAt;
    public String keyValue;
    public byte format;
    public byte algorithm;
    public String keyId;
    public long createdAt;
    public int keyLength;
    public boolean encrypted;
}

package com.cyvevex.digipass.sdk.utils.utilities.records;

/**
 * Written from its callers: the original is absent. The fields of a key message record (see PayloadCipher).
 */
public class RecordData {
    public String checksum;
    public String value;
    public boolean encrypted;
    public String label;
    public String ivHex;
    public int checksumMode;
    public String identifier;
    public String keyHex;
    public String category;
}

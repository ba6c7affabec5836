package com.cyvevex.digipass.sdk.utils.utilities.tables.model;

/**
 * Written from its callers: the original is absent. A loaded set of engine tables (the bytes CryptoTables decodes).
 */
public class TableSet {
    private final byte[] data;

    public TableSet(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }
}

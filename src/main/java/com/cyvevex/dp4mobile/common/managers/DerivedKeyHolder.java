package com.cyvevex.dp4mobile.common.managers;

import java.security.MessageDigest;

import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;

/**
 * Written from its callers: the original is absent. Holds a digest of the subclass's salt and this
 * device's value, computed once per start and sent with every server request.
 */
public abstract class DerivedKeyHolder {
    public static DerivedKeyHolder instance = null;

    private String digest;

    public static DerivedKeyHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DerivedKeyHolder.class.getName());
        }
        return instance;
    }

    public abstract String getSaltValue();

    public abstract int getKeyLength();

    /** The hex SHA-256 of salt and device value, cut to getKeyLength() characters. */
    public void computeDigest() {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(getSaltValue().getBytes());
            md.update(ValueProvider.getInstance().getValueByCode(5).getBytes());
            this.digest = CryptoHelper.toHex(md.digest()).substring(0, getKeyLength());
        } catch (Exception e) {
            this.digest = null;
        }
    }

    public String getDigest() {
        return this.digest;
    }
}

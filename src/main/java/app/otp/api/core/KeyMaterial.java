package app.otp.api.core;

/**
 * Written from its callers: the original is absent. A decoded message (activation, transaction or key message): the
 * fields DigipassSession.parseInfo copies from the parser, those PayloadCipher reads, and those the managers read.
 */
public class KeyMaterial {
    public String label;
    public String issuer;
    public long expiresAt;
    public String keyValue;
    public byte format;
    public byte algorithm;
    public String keyId;
    public long createdAt;
    public int keyLength;

    public String keyHex;
    public boolean encrypted;
    public String value;
    public String ivHex;
    public int checksumMode;
    public String checksum;
    public String identifier;
    public String category;

    public byte status;
    public byte type;
    public String tokenLabel;
    public String data;
    public String serialNumber;
    public String payload;
}

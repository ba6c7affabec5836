/*
 * Serialises a token into a text payload: two fixed header records from format strings, then a
 * record built from the byte 2, the token's encoded length and the token bytes as hex.
 * buildPayload throws code -5453 for an empty token and -5450, wrapping the cause, when the
 * charset is unsupported.
 */
package com.cyvevex.digipass.sdk.utils.notification.client;

import java.io.UnsupportedEncodingException;

import app.main.StringLookup;
import com.cyvevex.digipass.sdk.utils.notification.client.error.NotificationException;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;

public class NotificationPayload {

    public String token = null;

    //builds the payload
    public String buildPayload() throws NotificationException {
        //the token must be set
        if (CryptoHelper.isEmpty(token)) {
            throw new NotificationException(-5453);
        }

        final StringBuilder sb = new StringBuilder();

        sb.append(String.format(StringLookup.lookup(4913), (byte) 1));
        sb.append(String.format(StringLookup.lookup(4914), (byte) 0, (short) 1, (byte) 1));

        //token
        byte[] tokenBytes = null;
        try {
            tokenBytes = token.getBytes(StringLookup.lookup(4915));
        } catch (final UnsupportedEncodingException e) {
            throw new NotificationException(-5450, e);
        }
        // The length counts encoded bytes, not characters, so a multi-byte character adds more
        // than one.
        final int tokenLength = tokenBytes.length;
        final String tokenValue = CryptoHelper.toHex(tokenBytes);
        sb.append(String.format(StringLookup.lookup(4916), (byte) 2, tokenLength))
                .append(tokenValue);

        return sb.toString();
    }

    //token setter
    public void setToken(final String token) {
        this.token = token;
    }

}

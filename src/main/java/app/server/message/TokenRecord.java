/*
 * Payload holding a label, a session Identifier and a token string, plus a new decoder Identifier.
 */
package app.server.message;

import app.data.Configuration2;
import app.data.Identifier;

public class TokenRecord implements Payload {

    private final String label;
    private final Identifier session;
    private final String token;
    private final Identifier decoder;

    public TokenRecord(String label, Identifier session, String token, Configuration2 configuration, String decoderId) {
        this.label = label;
        this.session = session;
        this.token = token;

        // The decoder is built from decoderId and given the configuration's data; the
        // configuration itself is not kept and must not be null.
        this.decoder = new Identifier(decoderId);
        this.decoder.setData(configuration.getData());
    }

    public Identifier getSession() {
        return session;
    }

    public String getLabel() {
        return label;
    }

    public Identifier getDecoder() {
        return decoder;
    }

    public String getToken() {
        return token;
    }
}

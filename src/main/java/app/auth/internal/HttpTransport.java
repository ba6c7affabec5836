/*
 * Performs one HTTP exchange at a time for the server client. openConnection configures and sends
 * a request described by an ActivationResult. It returns the status code, a buffered response
 * stream and a format code, and closeConnection releases them. The connection and stream live in
 * fields, so a second openConnection before closeConnection replaces the references to the first.
 * For URLs starting with a looked-up prefix, a PinnedTrustManager is installed when the active
 * configuration enables it.
 */
package app.auth.internal;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import app.exception.WrappedException;
import app.main.StringLookup;
import app.model.http.HttpResponse;
import app.model.result.ActivationResult;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.ServerClient;

public class HttpTransport extends ServerClient {

    private HttpURLConnection connection;
    private InputStream responseStream;

    public HttpTransport() {
        connection = null;
    }

    public static void install(){
        ServerClient.instance = new HttpTransport();
    }

    @Override
    public void closeConnection() throws WrappedException {
        // The response stream is closed before the connection is disconnected. An IOException on
        // close is wrapped and thrown from here.
        if (responseStream != null) {
            try {
                responseStream.close();
            } catch (IOException e) {
                throw new WrappedException(StringLookup.lookup(2462), e);
            }
        }

        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }

    @Override
    public HttpResponse openConnection(final ActivationResult settings, String credentials)
            throws IOException, KeyManagementException, NoSuchAlgorithmException {

        final String target = settings.getUrl();

        connection = (HttpURLConnection) new URL(target).openConnection();
        // Connect and read timeouts are each 60000 ms, that is 60 seconds.
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        connection.setRequestMethod(settings.getMethod());

        // The custom socket factory is applied only when both the prefix check and the
        // configuration flag pass. Otherwise the platform's default trust handling stays in place.
        if (settings.getUrl().startsWith(StringLookup.lookup(2447))) {
            if (EncryptedConfigStore.getActiveConfig().getSettings().isCustomTrustManagerEnabled()) {
                final TrustManager[] trustManagers = new TrustManager[]{new PinnedTrustManager()};
                final SSLContext sslContext = SSLContext.getInstance(StringLookup.lookup(2448));
                // Null key managers and a null random source make SSLContext use its defaults for
                // those; only trust is replaced.
                sslContext.init(null, trustManagers, null);

                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
        }

        final String method = settings.getMethod();
        // Headers and a body are sent only for the looked-up method; any other method sends
        // neither.
        if (StringLookup.lookup(2449).equals(method)) {
            String contentType = null;

            // Formats 0 and 1 only choose a content type. Format 2 also sets a header whose value
            // is a looked-up prefix plus the Base64, without line wraps, of credentials joined
            // with a looked-up suffix. Any other format leaves contentType null.
            switch (settings.getContentFormat()) {
                case 0:
                    contentType = StringLookup.lookup(2455);
                    break;
                case 1:
                    contentType = StringLookup.lookup(2454);
                    break;
                case 2: {
                    // getBytes without arguments encodes with the platform default charset, unlike
                    // the body below, which uses a looked-up charset name.
                    byte[] authBytes = (credentials + StringLookup.lookup(2450)).getBytes();
                    final String authHeader = Base64.encodeToString(authBytes, Base64.NO_WRAP);

                    connection.setRequestProperty(StringLookup.lookup(2452),
                            StringLookup.lookup(2451) + authHeader);
                    contentType = StringLookup.lookup(2453);

                    break;
                }
            }

            connection.setDoOutput(true);
            connection.setRequestProperty(StringLookup.lookup(2456), contentType);
            connection.setRequestProperty(StringLookup.lookup(2457),
                    StringLookup.lookup(2458));

            final String payload = settings.getBody();

            // A null body writes nothing, even though output was enabled.
            if (payload != null) {
                final OutputStream wire = new BufferedOutputStream(connection.getOutputStream());
                wire.write(payload.getBytes(StringLookup.lookup(2459)));
                wire.flush();
                wire.close();
            }
        }

        // HttpURLConnection.getInputStream throws for error statuses such as 404 or 500. Those
        // responses therefore surface as exceptions rather than as a returned HttpResponse.
        responseStream = new BufferedInputStream(connection.getInputStream());

        final String responseType = connection.getContentType();
        int returnFormat = 0;
        // Format code: a null content type or one containing the first looked-up marker gives 1. A
        // type containing the second marker gives 2, and anything else stays 0.
        if (responseType == null || responseType.contains(StringLookup.lookup(2460))) {
            returnFormat = 1;
        } else if (responseType.contains(StringLookup.lookup(2461))) {
            returnFormat = 2;
        }

        return new HttpResponse(connection.getResponseCode(), responseStream, returnFormat);
    }

}

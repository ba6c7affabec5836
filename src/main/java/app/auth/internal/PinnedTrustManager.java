/*
 * Validates a server's certificate chain in three stages, and any failure throws
 * CertificateException. The first stage checks the chain and auth type, the second runs the
 * platform's default trust managers, and the third matches the leaf certificate's encoded public
 * key against pinned keys listed by EncryptedConfigStore. The check ends normally only on a pin
 * match.
 */
package app.auth.internal;

import android.util.Base64;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.main.StringLookup;
import app.exception.WrappedException;
import org.bouncycastle.util.Arrays;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;

public final class PinnedTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            throw new CertificateException(StringLookup.lookup(1587));
        }
        if (chain.length <= 0) {
            throw new CertificateException(StringLookup.lookup(1586));
        }
        // The auth type must contain a looked-up substring, and its value is appended to the error
        // message.
        if (authType == null || !authType.contains(StringLookup.lookup(1575))) {
            throw new CertificateException(StringLookup.lookup(1585) + authType);
        }

        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(StringLookup.lookup(1576));
            // A null KeyStore makes the factory use the platform's default trust store. Every
            // returned manager must accept the chain, and any exception, cast failures included,
            // is rethrown wrapped in a CertificateException.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                ((X509TrustManager) manager).checkServerTrusted(chain, authType);
            }
        } catch (Exception e) {
            throw new CertificateException(e);
        }

        List<String> pins = null;
        try {
            pins = EncryptedConfigStore.getInstance().listDecryptedEntries();
        } catch (WrappedException e) {
            throw new CertificateException(StringLookup.lookup(1584));
        }

        if (pins == null || pins.size() == 0) {
            throw new CertificateException(StringLookup.lookup(1583));
        }

        // Accept the chain if the leaf's public key matches one of the pinned keys
        for (String pin : pins) {
            // Each pin is normalised with a regex replace. A pin lacking the expected start or end
            // markers rejects the whole chain, even if a later pin would match.
            pin = pin.replaceAll(StringLookup.lookup(1578), StringLookup.lookup(1577));

            String expectedPrefix = StringLookup.lookup(1579);
            String expectedSuffix = StringLookup.lookup(1580);
            if (!pin.startsWith(expectedPrefix) || !pin.endsWith(expectedSuffix)) {
                throw new CertificateException(StringLookup.lookup(1581));
            }

            // replace strips every occurrence of the markers, not only those at the ends, before
            // Base64 decoding with default flags.
            byte[] pinBytes = Base64.decode(pin.replace(expectedPrefix, StringLookup.lookup(1577)).replace(expectedSuffix, StringLookup.lookup(1577)).getBytes(), 0);
            // Only chain[0], the leaf, is compared, and its key is cast to RSAPublicKey.
            RSAPublicKey pinnedKey = (RSAPublicKey) chain[0].getPublicKey();

            if (Arrays.areEqual(pinBytes, pinnedKey.getEncoded())) {
                return;
            }
        }

        throw new CertificateException(StringLookup.lookup(1582));
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}

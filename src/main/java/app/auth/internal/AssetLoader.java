/*
 * Supplies the config store with a locale tag and with packaged application assets. Each open or
 * list method puts a looked-up directory in front of its argument and reads through the
 * application's asset manager. Any failure is wrapped in a WrappedException carrying its own
 * looked-up message. The list methods keep only the entries of one directory whose names end in a
 * looked-up extension.
 */
package app.auth.internal;

import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.exception.WrappedException;
import app.main.StringLookup;

public class AssetLoader extends EncryptedConfigStore {

    @Override
    public String getLocaleTag() {
        final String language = Locale.getDefault().getLanguage();
        final String country = Locale.getDefault().getCountry();

        // A country of two or more characters is appended after a looked-up separator. An empty
        // country gives the bare language, for example "en".
        if (country.length() > 1) {
            return language + StringLookup.lookup(2335) + country;
        }

        return language;
    }

    @Override
    public InputStream openSecondaryAsset(String name) throws WrappedException {
        try {
            return openAssetStream(StringLookup.lookup(2328) + name);
        } catch (Exception cause) {
            throw new WrappedException(StringLookup.lookup(2329), cause);
        }
    }

    @Override
    public InputStream openPrimaryAsset(String name) throws WrappedException {
        try {
            return openAssetStream(StringLookup.lookup(2333) + name);
        } catch (Exception cause) {
            throw new WrappedException(StringLookup.lookup(2334), cause);
        }
    }

    @Override
    public List<String> listAssetKeys() throws WrappedException {
        try {
            return listAssets(StringLookup.lookup(2325), StringLookup.lookup(2326));
        } catch (Exception cause) {
            throw new WrappedException(StringLookup.lookup(2327), cause);
        }
    }

    @Override
    public List<String> listSecondaryAssetNames() throws WrappedException {
        try {
            return listAssets(StringLookup.lookup(2330), StringLookup.lookup(2331));
        } catch (Exception cause) {
            throw new WrappedException(StringLookup.lookup(2332), cause);
        }
    }

    @Override
    public List<String> listPrimaryAssetNames() throws WrappedException {
        try {
            return listAssets(StringLookup.lookup(2336), StringLookup.lookup(2337));
        } catch (Exception cause) {
            throw new WrappedException(StringLookup.lookup(2338), cause);
        }
    }

    @Override
    public InputStream openAsset(String name) throws WrappedException {
        try {
            return openAssetStream(StringLookup.lookup(2323) + name);
        } catch (Exception cause) {
            throw new WrappedException(StringLookup.lookup(2324), cause);
        }
    }

    public static void install() {
        // Replaces the process-wide config store instance.
        EncryptedConfigStore.instance = new AssetLoader();
    }

    private List<String> listAssets(final String prefix, final String extension) throws IOException {
        final List<String> results = new ArrayList<>();

        // The asset manager lists names inside the prefix directory. Matches are returned in
        // listing order, and an empty directory gives an empty list.
        for (String entry : DPMobileApplication.getAssetManager().list(prefix)) {
            if (entry.endsWith(extension)) {
                results.add(entry);
            }
        }

        return results;
    }

    private InputStream openAssetStream(String assetName) throws IOException {
        // The caller owns the returned stream and must close it.
        return DPMobileApplication.getAssetManager().open(assetName);
    }
}

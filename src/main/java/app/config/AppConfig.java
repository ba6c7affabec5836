/*
 * Loads a properties file from the app's assets once and turns it into one shared settings object:
 * an endpoint, resource ids for a logo and an optional icon, a parsed colour, a title and a
 * footer. getInstance builds it through the private constructor on the first call and returns it
 * afterwards, ignoring the Context of later calls. A failed build leaves instance null, so the
 * next call tries again. isAvailable reports the outcome of getInstance as a boolean.
 */
package app.config;

import android.content.Context;
import android.graphics.Color;

import com.cyvevex.digipass.sdk.utils.notification.client.error.NotificationException;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.main.___11;

public class AppConfig {

    /**
     * Null until a build completes; only getInstance assigns it.
     */
    private static AppConfig instance;
    /**
     * Resource ids stay 0 when unset, the same value getIdentifier returns for an unknown name.
     */
    private int logoResId;
    private int iconResId;
    private int backgroundColor;
    private String endpoint;
    private String title;
    private String footer;

    /**
     * endpoint and logo are required; icon, background colour, title and footer are optional.
     * Every failure leaves as NotificationException, and any other exception becomes code -5459.
     */
    private AppConfig(Context context) throws NotificationException {
        String resourceType = ___11.___28(6024);
        String fileSuffix = ___11.___28(6025);
        try {
            Properties properties = loadProperties(context);
            endpoint = properties.getProperty(___11.___28(6026));
            // The endpoint is checked first, so a file without it fails before any resource
            // lookup.
            if (b_2.e(endpoint)) {
                throw new NotificationException(-5459);
            }
            String logoValue = properties.getProperty(___11.___28(6027));
            if (b_2.e(logoValue)) {
                throw new NotificationException(-5459);
            }
            // The suffix check must pass before the suffix is cut below.
            if (!logoValue.endsWith(fileSuffix)) {
                throw new NotificationException(-5459);
            }
            // drop the suffix before resolving the resource
            String logoName = logoValue.substring(0, logoValue.length() - fileSuffix.length());
            // getIdentifier yields 0 when no resource of this name and type exists in the app
            // package, and that case fails the load.
            logoResId = context.getResources().getIdentifier(logoName, resourceType, context.getPackageName());
            if (logoResId == 0) {
                throw new NotificationException(-5459);
            }
            // Once present, the icon must pass the same suffix and lookup checks as the logo, so a
            // bad value fails the whole load instead of being skipped.
            String iconValue = properties.getProperty(___11.___28(6028));
            if (!b_2.e(iconValue)) {
                if (!iconValue.endsWith(fileSuffix)) {
                    throw new NotificationException(-5459);
                }
                String iconName = iconValue.substring(0, iconValue.length() - fileSuffix.length());
                this.iconResId = context.getResources().getIdentifier(iconName, resourceType, context.getPackageName());
                if (this.iconResId == 0) {
                    throw new NotificationException(-5459);
                }
            }
            String colorValue = properties.getProperty(___11.___28(6029));
            if (!b_2.e(colorValue)) {
                try {
                    // Color.parseColor throws IllegalArgumentException on a string it cannot read,
                    // which maps to -5459 here; with no colour value, backgroundColor stays 0.
                    this.backgroundColor = Color.parseColor(colorValue);
                } catch (IllegalArgumentException e) {
                    throw new NotificationException(-5459);
                }
            }
            String titleKey = ___11.___28(6030);
            String titleValue = properties.getProperty(titleKey);
            if (!b_2.e(titleValue)) {
                // The title value is first tried as the name of a resource of type
                // ___11.___28(6031); if one is found its text is used, otherwise the value itself.
                int stringId = context.getResources().getIdentifier(titleValue, ___11.___28(6031), context.getPackageName());
                if (stringId != 0) {
                    this.title = context.getString(stringId);
                } else {
                    this.title = titleValue;
                }
            } else {
                this.title = ___11.___28(6032);
            }
            // Copied without checks, so it is null when the key is missing.
            this.footer = properties.getProperty(___11.___28(6033));
        } catch (NotificationException configError) {
            throw configError;
        } catch (Exception e) {
            throw new NotificationException(-5459);
        }
    }

    /**
     * Example: a first call with a null Context throws -5457 and leaves instance null; a later
     * call with a valid Context builds it, and after that even a null Context gets the cached
     * instance.
     */
    public static AppConfig getInstance(Context context) throws NotificationException {
        if (instance == null) {
            instance = new AppConfig(context);
        }
        return instance;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getTitle() {
        return title;
    }

    public String getFooter() {
        return footer;
    }

    public static boolean isAvailable(Context context) {
        try {
            getInstance(context);
            return true;
        } catch (NotificationException e) {
            return false;
        }
    }

    private static Properties loadProperties(Context context) throws NotificationException {
        if (context != null) {
            Properties properties = new Properties();
            InputStream input = null;
            try {
                // A missing asset or a read error surfaces as IOException and becomes -5459.
                input = context.getAssets().open(___11.___28(6034));
                properties.load(input);
                return properties;
            } catch (IOException e) {
                throw new NotificationException(-5459);
            } finally {
                // Closing in finally covers success and failure alike, and a close error is
                // dropped so it cannot replace the loaded result or the original error.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException closeError) {
                    }
                }
            }
        } else {
            throw new NotificationException(-5457);
        }
    }
}

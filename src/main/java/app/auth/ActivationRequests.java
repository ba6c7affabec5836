package app.auth;

import android.content.Context;
import android.graphics.Color;

/**
 * Written from its callers: the original is absent. The texts and colours of the fingerprint
 * dialog. The builder takes what a prompt request carries: the title, the message shown when a
 * finger is not recognised, the cancel text and, when the fallback is enabled, the fallback text.
 * Colours are white background, black texts and a grey message; no icon.
 */
public class ActivationRequests {

    private String title;
    private String failureMessage;
    private String cancelText;
    private String fallbackText;
    private boolean fallbackEnabled;

    public int getBackgroundColor() {
        return Color.WHITE;
    }

    public boolean isIconEnabled() {
        return false;
    }

    public String getIconName() {
        return null;
    }

    public int getTextColor() {
        return Color.BLACK;
    }

    public int getMessageColor() {
        return Color.DKGRAY;
    }

    public String getTitle() {
        return title;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public String getCancelText() {
        return cancelText;
    }

    public boolean isFallbackEnabled() {
        return fallbackEnabled;
    }

    public String getFallbackText() {
        return fallbackText;
    }

    public static class RequestBuilder {

        private final ActivationRequests requests = new ActivationRequests();

        public RequestBuilder(final Context context) {
        }

        public void setUserId(final String title) {
            requests.title = title;
        }

        public void setCode(final String failureMessage) {
            requests.failureMessage = failureMessage;
        }

        public void setPassword(final String cancelText) {
            requests.cancelText = cancelText;
        }

        public void setPinRequired(final boolean fallbackEnabled) {
            requests.fallbackEnabled = fallbackEnabled;
        }

        public void setPin(final String fallbackText) {
            requests.fallbackText = fallbackText;
        }

        public ActivationRequests build() {
            return requests;
        }
    }
}

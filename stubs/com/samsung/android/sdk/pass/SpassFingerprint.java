// Stand-in for the Samsung Pass SDK (outside code, a vendor download that is not here): a device without the Samsung
// fingerprint service, so no finger is registered and identification cannot start.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    public SpassFingerprint(Context context) {
    }

    public boolean hasRegisteredFinger() {
        return false;
    }

    public void startIdentify(IdentifyListener listener) {
        throw new IllegalStateException(SpassFingerprint.class.getName());
    }

    public void cancelIdentify() {
        throw new IllegalStateException(SpassFingerprint.class.getName());
    }

    public String getGuideForPoorQuality() {
        return null;
    }
}

// Written from its caller (DigipassActivity.renderPage / onActivityResult): the original is absent.
package com.cyvevex.digipass.mobile.android.views.activities;

import com.cyvevex.digipass.sdk.utils.qrcodescanner.QRCodeScannerSDKActivity;

/**
 * The scanner as the main activity starts it. When the app leaves the foreground during a scan,
 * the scan ends with result code 3, which the main activity takes as the end of the session.
 */
public class KillableQRCodeScannerSDKActivity extends QRCodeScannerSDKActivity {

    @Override
    public void onStop() {
        super.onStop();
        if (!isFinishing() && !isChangingConfigurations()) {
            setResult(3);
            finish();
        }
    }
}

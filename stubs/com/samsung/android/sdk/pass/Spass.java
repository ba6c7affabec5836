// Stand-in for the Samsung Pass SDK (outside code, a vendor download that is not here): the SDK is not supported on
// this device, so initialize() refuses and no feature is enabled.
package com.samsung.android.sdk.pass;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spass {

    public void initialize(Context context) throws SsdkUnsupportedException {
        throw new SsdkUnsupportedException(Spass.class.getName());
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }
}

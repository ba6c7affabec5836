// Stand-in for the Samsung Pass SDK (outside code, a vendor download that is not here): this device has no Samsung SDK.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {

    public SsdkUnsupportedException(String message) {
        super(message);
    }
}

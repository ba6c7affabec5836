/*
 * Holds the data and context for DeviceIdentifier.buildIdentifier plus two source flags that are
 * false at construction, so a caller must enable at least one or the build fails with -4405.
 */
package app.device;

import android.content.Context;

public class IdentifierRequest {

    private String mData;
    private Context mContext;
    private boolean mUseSecureSetting;
    private boolean mUseSerial;

    public IdentifierRequest(String data, Context context) {
        mData = data;
        mContext = context;
        mUseSecureSetting = false;
        mUseSerial = false;
    }

    public Context getContext() {
        return mContext;
    }

    public String getData() {
        return mData;
    }

    public boolean isUseSecureSetting() {
        return mUseSecureSetting;
    }

    public boolean isUseSerial() {
        return mUseSerial;
    }

    /**
     * Sets the flag that isUseSecureSetting returns.
     */
    public void setUseAndroidId(boolean useSecureSetting) {
        this.mUseSecureSetting = useSecureSetting;
    }

    @Deprecated
    public void setUseSerial(boolean useSerial) {
        this.mUseSerial = useSerial;
    }
}

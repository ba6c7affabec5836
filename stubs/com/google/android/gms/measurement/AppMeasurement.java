package com.google.android.gms.measurement;

import android.os.Bundle;

import com.google.android.gms.measurement.a.v0;

/**
 * Stand-in for the bundled analytics library's public facade (outside code), written from its callers: the
 * controller creates it, and its conditional user property is the value the event API takes and returns.
 */
public class AppMeasurement {
    private final v0 controller;

    public AppMeasurement(v0 controller) {
        this.controller = controller;
    }

    /** A user property that is set when its trigger event is logged, with the events to log around it. */
    public static class ConditionalUserProperty {
        public String mAppId;
        public String mOrigin;
        public String mName;
        public Object mValue;
        public long mCreationTimestamp;
        public String mTriggerEventName;
        public long mTriggerTimeout;
        public String mTimedOutEventName;
        public Bundle mTimedOutEventParams;
        public String mTriggeredEventName;
        public Bundle mTriggeredEventParams;
        public long mTriggeredTimestamp;
        public long mTimeToLive;
        public String mExpiredEventName;
        public Bundle mExpiredEventParams;
        public boolean mActive;

        public ConditionalUserProperty() {
        }

        public ConditionalUserProperty(ConditionalUserProperty other) {
            mAppId = other.mAppId;
            mOrigin = other.mOrigin;
            mName = other.mName;
            mValue = other.mValue;
            mCreationTimestamp = other.mCreationTimestamp;
            mTriggerEventName = other.mTriggerEventName;
            mTriggerTimeout = other.mTriggerTimeout;
            mTimedOutEventName = other.mTimedOutEventName;
            mTimedOutEventParams = copy(other.mTimedOutEventParams);
            mTriggeredEventName = other.mTriggeredEventName;
            mTriggeredEventParams = copy(other.mTriggeredEventParams);
            mTriggeredTimestamp = other.mTriggeredTimestamp;
            mTimeToLive = other.mTimeToLive;
            mExpiredEventName = other.mExpiredEventName;
            mExpiredEventParams = copy(other.mExpiredEventParams);
            mActive = other.mActive;
        }

        private static Bundle copy(Bundle bundle) {
            return bundle == null ? null : new Bundle(bundle);
        }
    }
}

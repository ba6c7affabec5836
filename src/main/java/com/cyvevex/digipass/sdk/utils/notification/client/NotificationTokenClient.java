package com.cyvevex.digipass.sdk.utils.notification.client;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import availability.AvailabilityChecker;
import c.a.a.a.g.c_2;
import c.a.a.a.g.g;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import app.config.AppConfig;
import app.main.StringLookup;
import com.cyvevex.digipass.sdk.utils.notification.client.error.NotificationException;

/**
 * Provides methods to request a Firebase notification token and to read notification data from an intent.
 *
 */
public class NotificationTokenClient {

    /**
     * requestToken reports each failure through onError with its own error code.
     */
    public interface TokenCallback {
        void onSuccess(final String payload);
        void onError(final NotificationException error);
    }

    /**
     * A network that is still connecting counts as available.
     */
    private static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(StringLookup.lookup(4898));
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    private static boolean isServiceAvailable(final Context context) {
        // 12451000: the Play services client version this app was built with (as the measurement code passes it).
        return AvailabilityChecker.getInstance().check(context, 12451000) == 0;
    }

    /**
     * Extracts the notification data carried by an intent.
     *
     * @param intent intent to read
     * @return the data as String
     * @throws NotificationException in scenarios described below
     *         <ul>
     *         <li>if the intent is null</li>
     *         <li>if the intent does not carry the expected data</li>
     *         </ul>
     */
    public static String extractToken(final Intent intent) throws NotificationException {
        if (intent == null) {
            throw new NotificationException(-5454);
        }
        // An empty string is returned as is; only a missing extra fails.
        final String token = intent.getStringExtra(StringLookup.lookup(4899));

        if (token == null) {
            throw new NotificationException(-5455);
        }
        return token;
    }

    /**
     * Starts the process to retrieve a Firebase notification token. The result is provided using a callback:
     * on success it receives a {@link String} payload built from the token.
     *
     * @param context A context which enables the SDK
     * @param callback The callback that will process the result of the request
     */
    public static void requestToken(final Context context, final TokenCallback callback) {
        // The callback must be non-null, since every path, including a null context, reports
        // through it.
        if(context == null) {
            callback.onError(new NotificationException(-5457));
            return;
        }

        // Checks run in this order, and only the first failure is reported. Nothing is requested
        // from Firebase after a failure.
        if(!isNetworkAvailable(context)) {
            callback.onError(new NotificationException(-5456));
            return;
        }

        if(!AppConfig.isAvailable(context)) {
            callback.onError(new NotificationException(-5459));
            return;
        }

        if(!isServiceAvailable(context)) {
            callback.onError(new NotificationException(-5458));
            return;
        }

        //generate token and get payload
        FirebaseInstanceId.getInstance().getInstanceId().a(new c_2<InstanceIdResult>() {

            @Override
            public void a(final g<InstanceIdResult> task) {
                if(!task.e()) {
                    callback.onError(new NotificationException(-5460));
                    return;
                }
                String token = null;
                // A null anywhere in this call chain is reported as -5461 instead of propagating.
                try {
                    token = task.b().a();
                } catch (final NullPointerException e) {
                    callback.onError(new NotificationException(-5461));
                    return;
                }
                final NotificationPayload payloadBuilder = new NotificationPayload();
                payloadBuilder.setToken(token);
                try {
                    callback.onSuccess(payloadBuilder.buildPayload());
                } catch (final NotificationException e) {
                    // Only the error code is passed on; the original exception is not kept as the
                    // cause.
                    callback.onError(new NotificationException(e.getErrorCode()));
                }
            }
        });
    }

    /**
     *
     * Checks whether the current intent has a notification
     *
     * @param intent intent to check
     * @return true if the intent contains a notification, false otherwise
     * @throws NotificationException unexpected error raised
     */
    public static boolean hasToken(Intent intent) throws NotificationException {
        // A null intent or a missing extra yields false. Any other exception is wrapped as -5450.
        try {
            extractToken(intent);
            return true;
        } catch (NotificationException ex) {
            return false;
        } catch (final Exception e) {
            throw new NotificationException(-5450, e);
        }
    }

}

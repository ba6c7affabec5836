/*
 * On resume, requests a push-notification token and hands it to pending sessions. On an error the
 * callback sleeps for the current delay, doubles it, and requests again with itself as the
 * callback. retryDelay starts at 500 ms and belongs to the instance, so it carries over between
 * resumes and is not reset after a success.
 */
package app.auth.internal;

import android.content.Context;

import com.cyvevex.digipass.sdk.utils.notification.client.NotificationTokenClient;
import com.cyvevex.digipass.sdk.utils.notification.client.error.NotificationException;
import com.cyvevex.dp4mobile.common.managers.SessionManager;

public class NotificationRegistrar extends SessionManager {

    private final Context context;
    private int retryDelay;

    public NotificationRegistrar(final Context context) {
        super();

        retryDelay = 500;
        this.context = context;
    }

    public static void install(final Context context) {
        SessionManager.instance = new NotificationRegistrar(context);
    }

    @Override
    public void resume() {
        final NotificationTokenClient.TokenCallback callback
                = new NotificationTokenClient.TokenCallback() {

            @Override
            public void onSuccess(String token) {
                SessionManager.notifyPendingSessions(token);
            }

            @Override
            public void onError(NotificationException e) {
                // Retries with a doubled delay each time.
                try {
                    // Delays go 500, 1000, 2000 ms and so on, and the sleep blocks whichever
                    // thread delivers the error. An interrupted sleep skips the doubling but still
                    // retries.
                    Thread.sleep(retryDelay);
                    retryDelay *= 2;
                } catch (InterruptedException ignored) {
                }

                NotificationTokenClient.requestToken(context, this);
            }
        };

        NotificationTokenClient.requestToken(context, callback);
    }
}

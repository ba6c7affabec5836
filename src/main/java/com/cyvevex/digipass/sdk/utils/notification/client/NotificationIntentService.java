/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads title,
 * message, token and priority entries from the data map, and calls showNotification only when the
 * first three are present. On API 26 and later, showNotification picks one of two channels,
 * creating them on demand through createNotificationChannel. It also chooses the icon with
 * getNotificationIcon and hands the builder a PendingIntent that starts an activity in this
 * package with the token as an extra. Channel names, colours, icons and the intent type all come
 * from AppConfig for the current context.
 */
package com.cyvevex.digipass.sdk.utils.notification.client;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.UUID;

import app.config.AppConfig;
import app.main.StringLookup;
import com.cyvevex.digipass.sdk.utils.notification.client.error.NotificationException;

public class NotificationIntentService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        final Map<String, String> data = remoteMessage.getData();
        final String title = data.get(StringLookup.lookup(550));
        final String message = data.get(StringLookup.lookup(551));
        final String token = data.get(StringLookup.lookup(552));
        final String priority = data.get(StringLookup.lookup(553));
        // Calling equals on the looked-up constant, not on priority, means a missing priority
        // entry gives false, which is normal priority.
        final boolean isHighPriority = StringLookup.lookup(554).equals(priority);

        // Title, message and token are required; a message lacking any of them is dropped with no
        // notification and no log entry, while priority is optional.
        if (title != null && message != null && token != null) {
            showNotification(getBaseContext(), title, message, token, getPackageName(), isHighPriority);
        }
    }

    private void showNotification(final Context context, final String title, final String message,
                                  final String token, final String packageName, final boolean isHighPriority) {
        try {
            // nothing below declares the exception; this lets the handler compile
            if (false) {
                throw (NotificationException) null;
            }
            final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // This config value is not used as an address here: it becomes the MIME type of the
            // result intent below, so the target activity's filter must match it.
            final String notificationServiceType = AppConfig.getInstance(context).getEndpoint();
            // Casting the long to int keeps its low 32 bits. The value is both the notification id
            // and the PendingIntent request code, so each message shows separately with its own
            // intent instead of replacing an earlier one.
            final int id = (int) UUID.randomUUID().getMostSignificantBits();

            final NotificationCompat.Builder mBuilder;
            if (Build.VERSION.SDK_INT >= 26) {
                // two channels; high-priority messages go to the second one
                final String channelId = packageName + StringLookup.lookup(546);
                // Both channels are ensured on every message; existing ids are skipped. The
                // default channel id is the bare package name, e.g. com.example.app, and the
                // high-importance id appends the looked-up suffix to it.
                createNotificationChannel(context, packageName, NotificationManager.IMPORTANCE_DEFAULT);
                createNotificationChannel(context, channelId, NotificationManager.IMPORTANCE_HIGH);
                final String finalChannelId = isHighPriority ? channelId : packageName;
                mBuilder = new NotificationCompat.Builder(context, finalChannelId);
            } else {
                mBuilder = new NotificationCompat.Builder(context);
            }

            mBuilder.b(-1);

            if (isHighPriority) {
                mBuilder.c(1);
            } else {
                mBuilder.c(0);
            }

            mBuilder.d(getNotificationIcon(context));
            mBuilder.b(title);
            mBuilder.setSound(soundUri);
            final NotificationCompat.b_2 inboxStyle = new NotificationCompat.b_2();
            inboxStyle.a(message);
            mBuilder.setStyle(inboxStyle);
            mBuilder.a((CharSequence) message);
            mBuilder.a(AppConfig.getInstance(context).getBackgroundColor());

            mBuilder.a(true);

            // The intent names no component, only action, type, package and token extra, so
            // Android resolves it to an activity in packageName whose filter matches that action
            // and type.
            final Intent resultIntent = new Intent();
            resultIntent.setType(notificationServiceType);
            resultIntent.putExtra(StringLookup.lookup(547), token);
            resultIntent.setAction(StringLookup.lookup(548));
            resultIntent.setPackage(packageName);

            // FLAG_IMMUTABLE exists from API 23 and stops the launched side from altering the
            // intent; Android 12 and later demand an explicit mutability flag.
            int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                pendingIntentFlags |= PendingIntent.FLAG_IMMUTABLE;
            }

            final PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(
                            context,
                            id,
                            resultIntent,
                            pendingIntentFlags
                    );

            mBuilder.a(resultPendingIntent);

            final NotificationManager mNotifyMgr =
                    (NotificationManager) context.getSystemService(StringLookup.lookup(549));
            mNotifyMgr.notify(id, mBuilder.a());
        } catch (NotificationException ne) {
            Log.e("NotificationIntentService", "Notification could not be shown", ne);
            if (ne.getErrorCode() == -5450) {
                ne.getCause();
            }
        }
    }

    /**
     * Returns the icon resource on Lollipop and later when one is configured, otherwise the logo;
     * an id of 0 means none is set, so the logo is then used on every level.
     */
    private int getNotificationIcon(final Context ctx) throws NotificationException {
        final int logo = AppConfig.getInstance(ctx).getLogoResId();
        final int icon = AppConfig.getInstance(ctx).getIconResId();
        final boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        if (useWhiteIcon && icon != 0) {
            return icon;
        }
        return logo;
    }

    /**
     * Creates the channel only when its id is not yet registered, so name (config title),
     * description (config footer), importance and vibration are fixed at first creation and later
     * config changes never reach an existing channel.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(final Context context, final String channelId, final int importance) throws NotificationException {
        final NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(StringLookup.lookup(545));
        //check if the channel already exists
        if (null == notificationManager.getNotificationChannel(channelId)) {
            final String name = AppConfig.getInstance(context).getTitle();
            final NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setDescription(AppConfig.getInstance(context).getFooter());
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

}

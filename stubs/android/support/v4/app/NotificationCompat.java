// Stand-in for the support library's NotificationCompat (outside code, served only as an AAR): the obfuscated
// builder members its caller uses, over the platform's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder b(int defaults) { builder.setDefaults(defaults); return this; }

        public Builder c(int priority) { builder.setPriority(priority); return this; }

        public Builder d(int icon) { builder.setSmallIcon(icon); return this; }

        public Builder b(CharSequence title) { builder.setContentTitle(title); return this; }

        public Builder a(CharSequence text) { builder.setContentText(text); return this; }

        public Builder a(int color) { builder.setColor(color); return this; }

        public Builder a(boolean autoCancel) { builder.setAutoCancel(autoCancel); return this; }

        public Builder a(PendingIntent intent) { builder.setContentIntent(intent); return this; }

        public Builder setSound(Uri sound) { builder.setSound(sound); return this; }

        public Builder setStyle(b_2 style) { builder.setStyle(style.style); return this; }

        public Notification a() { return builder.build(); }
    }

    /** The big-text style. */
    public static class b_2 {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public b_2 a(CharSequence text) { style.bigText(text); return this; }
    }
}

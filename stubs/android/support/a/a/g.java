// Stand-in for the support library's notification builder under its obfuscated name, as ProfileSectionHandlerService
// calls it; hands every call on to NotificationCompat.Builder.
package android.support.a.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class g {
    private final NotificationCompat.Builder builder;

    public g(Context context) {
        builder = new NotificationCompat.Builder(context);
    }

    public g a(int smallIcon) {
        builder.setSmallIcon(smallIcon);
        return this;
    }

    public void a(long when) {
        builder.setWhen(when);
    }

    public void b(int defaults) {
        builder.setDefaults(defaults);
    }

    public void b(String contentText) {
        builder.setContentText(contentText);
    }

    public void a(String contentTitle) {
        builder.setContentTitle(contentTitle);
    }

    public void a(PendingIntent contentIntent) {
        builder.setContentIntent(contentIntent);
    }

    public void a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
    }

    public Notification a() {
        return builder.build();
    }
}

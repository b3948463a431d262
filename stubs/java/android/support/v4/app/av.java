// Stand-in for the obfuscated support-v4 class av (NotificationCompat.Builder), handing on to r7's NotificationCompat.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class av extends NotificationCompat.Builder {
    public av(Context context) {
        super(context);
    }

    public av a(Bitmap icon) {
        setLargeIcon(icon);
        return this;
    }

    public av a(int icon) {
        setSmallIcon(icon);
        return this;
    }

    public av c(CharSequence ticker) {
        setTicker(ticker);
        return this;
    }

    public av a(CharSequence title) {
        setContentTitle(title);
        return this;
    }

    public av b(CharSequence text) {
        setContentText(text);
        return this;
    }

    public av a(boolean autoCancel) {
        setAutoCancel(autoCancel);
        return this;
    }

    public av a(PendingIntent intent) {
        setContentIntent(intent);
        return this;
    }

    public Notification a() {
        return getNotification();
    }
}

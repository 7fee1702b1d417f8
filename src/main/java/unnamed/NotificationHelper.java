/*
 * The constructor fetches NotificationManager and, on Android 8.0 and later, registers the
 * push_message channel. show then posts each notification on that channel, with the app logo as
 * its small icon.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import net.fenrelio.salesgod.R;

/**
 * Shows push messages as local notifications on one channel.
 */
public class NotificationHelper {

    /**
     * Posted notifications and the registered channel are matched by this id; changing it
     * registers a new channel.
     */
    public static final String CHANNEL_ID = "push_message";

    public Context context;
    public NotificationManager manager;

    public NotificationHelper(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8.0 on. Registering one that already exists with
            // the same values changes nothing, so each new helper may run this.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /**
     * Posts (or replaces) notification id; tapping it sends pendingIntent and clears it.
     */
    public void show(int id, String title, String content, PendingIntent pendingIntent) {
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}

/*
 * Posts a notification that opens an activity when tapped, and on Android 8.0 and later it
 * registers the notification channel first. The requestCode is used both as the PendingIntent
 * request code and as the notification id, so posting again with the same code replaces the
 * earlier notification and its intent. Nothing happens when the notification service is
 * unavailable.
 */
package com.lanvodor.common.slot;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {

    // The id of the channel.
    public static final String CHANNEL_ID = "slot_notification_channel";

    /**
     * A boolean extra set to true on each intent these notifications open, so the target activity
     * can check it.
     */
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";

    public static void showNotification(Context context,
                                        int requestCode,
                                        String title,
                                        String text,
                                        @DrawableRes int smallIconRes,
                                        Intent intent) {

        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifManager != null) {
            // These calls change the caller's intent in place, and setFlags replaces any flags it
            // already had.
            intent.putExtra(EXTRA_FROM_NOTIFICATION, true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Creating a channel that already exists does not reset the user's settings for it, so
            // this can run on every post; on 8.0 and later a notification is not shown without a
            // registered channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                        "Slot Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notifManager.createNotificationChannel(notificationChannel);
            }
            // Below 8.0, NotificationCompat ignores the channel id and uses setSound; from 8.0 the
            // channel decides the sound. Auto cancel dismisses the notification when it is tapped.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(smallIconRes)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setContentIntent(pendingIntent);

            notifManager.notify(requestCode, notificationBuilder.build());
        }
    }

    public static void showNotificationTo(Context context,
                                          int requestCode,
                                          String title,
                                          String text,
                                          @DrawableRes int smallIconRes,
                                          Class activityClass) {
        showNotification(context,
                requestCode,
                title,
                text,
                smallIconRes,
                new Intent(context, activityClass));
    }

}

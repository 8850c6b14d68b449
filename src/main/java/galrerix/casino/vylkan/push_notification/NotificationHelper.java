/*
 * Static helpers for the local idle notifications: millisecond differences between times, posting
 * a notification that opens a given activity with the configured URL, and scheduling repeating RTC
 * alarms at a wall-clock hour and minute. showNotification also records when it posted in the
 * last_notification store. BaseNotification calls the LocalTime overload of setRepeatingAlarm,
 * which drops seconds and delegates to the hour/minute version.
 */
package galrerix.casino.vylkan.push_notification;

import android.app.AlarmManager;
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

import galrerix.casino.app.ConfigReader;

import app.azino777.app.R;

import com.lanvodor.common.log.LogUtil;

import java.util.Calendar;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.temporal.ChronoUnit;

public class NotificationHelper {

  public static final long ONE_MINUTE_MILLIS = 60 * 1000;
  public static final long ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS;
  public static final long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;
  /**
   * Both day constants equal 86,400,000; this one is computed in int arithmetic, which still fits.
   */
  public static final long ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000;
  public static final String CHANNEL_ID = "slot_notification_channel";

  public static long millisBetween(LocalDateTime dateTime, LocalDateTime dateTime2) {
    // Because the difference is absolute, argument order does not matter.
    return Math.abs(ChronoUnit.MILLIS.between(dateTime, dateTime2));
  }

  public static long millisBetween(LocalTime dateTime, LocalTime dateTime2) {
    // LocalTime differences stay within a single day and do not wrap around midnight: 23:55 and
    // 00:05 are 23h50m apart, not 10 minutes.
    return Math.abs(ChronoUnit.MILLIS.between(dateTime, dateTime2));
  }

  public static void showNotification(Context context, int notificationId,
      String title, String message,
      @DrawableRes int iconRes, Class activity) {

    LogUtil.logValues("slot-notif: ", "sendNotification()");
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    // When the service is unavailable, nothing is posted and the last-notification time stays
    // unchanged.
    if (notificationManager != null) {
      Intent intent = new Intent(context, activity);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
          | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.putExtra("url", ConfigReader.getInstance().getUrl());
      // Every notification from this helper uses request code 0, so they share one PendingIntent
      // whose extras are refreshed on each call.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
          PendingIntent.FLAG_UPDATE_CURRENT);

      Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

      NotificationCompat.Builder notificationBuilder =
          new NotificationCompat.Builder(context, CHANNEL_ID)
              .setSmallIcon(iconRes)
              .setContentTitle(title)
              .setContentText(message)
              .setAutoCancel(true)
              .setSound(defaultSoundUri)
              .setContentIntent(pendingIntent);

      // Since android Oreo notification channel is needed.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
            "Slot Notifications",
            NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
      }

      notificationManager.notify(notificationId, notificationBuilder.build());
      // The overridden store writes this as epoch seconds, treating the local time as UTC.
      NotificationPrefs.lastNotificationStore(context).setValue(LocalDateTime.now());
    }
  }

  public static void setRepeatingAlarm(Context context, PendingIntent pendingIntent, int hour,
      int minute,
      long interval) {

    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (manager != null) {
      // Cancelling first drops any earlier schedule made with the same PendingIntent.
      manager.cancel(pendingIntent);

      // The Calendar starts at the current instant, and only hour, minute and second are replaced,
      // so milliseconds keep their current value.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      calendar.set(Calendar.MINUTE, minute);
      calendar.set(Calendar.SECOND, 0);

      long alarmTime = calendar.getTimeInMillis();
      // Shift the first trigger by one interval when the time is already past
      if (LocalDateTime.now().toLocalTime().isAfter(LocalTime.of(hour, minute))) {
        // At 21:10 with a 20:00 target and a two-day interval, the first trigger is today's 20:00
        // plus 48 hours.
        alarmTime += interval;
      }

      // Logged in the device's current UTC offset; this is for display only.
      LogUtil.logValues("slot-notif: ", "setTimeRepeatingAlarm " + LocalDateTime.ofEpochSecond(
          alarmTime / 1000, 0, OffsetDateTime.now().getOffset()));

      // RTC does not wake the device; an alarm due while the device sleeps fires at the next
      // wake-up.
      manager.setRepeating(AlarmManager.RTC, alarmTime, interval, pendingIntent);
    }
  }

  public static void setRepeatingAlarm(Context context, PendingIntent pendingIntent,
      LocalTime time, long interval) {
    setRepeatingAlarm(context, pendingIntent, time.getHour(), time.getMinute(), interval);
  }

  public static int getIconRes() {
    return R.drawable.shape;
  }
}

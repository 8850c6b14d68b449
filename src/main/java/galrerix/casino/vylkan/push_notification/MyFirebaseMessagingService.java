/*
 * Firebase messaging service that turns incoming pushes into system notifications and reacts to
 * token refreshes. onMessageReceived takes the url data field and the notification title and body
 * and hands them to showNotification, which posts a notification that opens MainActivity with that
 * url. onNewToken saves the token in app-private preferences, may append a token-registration path
 * to the configured start URL, and then launches the web activity with that URL straight away.
 */
package galrerix.casino.vylkan.push_notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import galrerix.casino.app.BuildConfig;
import galrerix.casino.app.ConfigReader;
import galrerix.casino.app.MainActivity;

import app.azino777.app.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanvodor.common.tracking.ui.BaseWebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

  private static final String TAG = "MyFirebaseMsgService";

  private void showNotification(String messageBody, String url, String title) {
    Intent intent = new Intent(this, MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // The url is null when the push has no url data entry.
    intent.putExtra("url", url);
    // Request code 0 with FLAG_ONE_SHOT means this pending intent can be sent only once;
    // FLAG_UPDATE_CURRENT gives an untapped one this push's url.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

    String channelId = getString(R.string.default_notification_channel_id);
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    Bitmap largerIcon = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);

    NotificationCompat.Builder notificationBuilder =
        new NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.shape)
            .setLargeIcon(largerIcon)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent);

    NotificationManager notificationManager =
        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    // Since android Oreo notification channel is needed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Re-creating an existing channel only updates its name, so doing it on every push does no
      // harm.
      NotificationChannel channel = new NotificationChannel(channelId,
          "Lucky Reels",
          NotificationManager.IMPORTANCE_DEFAULT);
      notificationManager.createNotificationChannel(channel);
    }

    // Every push uses this fixed ID, so a new push replaces the previous one instead of stacking.
    notificationManager.notify(4445, notificationBuilder.build());
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    try {
      Map<String, String> data = remoteMessage.getData();
      String url = data.get("url");
      // getNotification returns null for data-only messages; the NullPointerException is caught
      // below, so such a push shows nothing.
      String messageBody = remoteMessage.getNotification().getBody();
      String title = remoteMessage.getNotification().getTitle();
      showNotification(messageBody, url, title);
      Log.d(TAG, "onMessageReceived()= " + url);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);
    // The token is kept under push_token in the preferences file named after the application ID.
    getSharedPreferences(BuildConfig.APPLICATION_ID, MODE_PRIVATE).edit()
        .putString("push_token", token)
        .apply();
    String url = ConfigReader.getInstance().getUrl();
    String redirect = "";
    try {
      // first_login defaults to true, so only the first token callback adds the registration-popup
      // redirect and then clears the flag.
      if (getSharedPreferences(BuildConfig.APPLICATION_ID, MODE_PRIVATE)
          .getBoolean("first_login", true)) {
        redirect = "&redirect=" + URLEncoder.encode("/#popup-reg", "utf-8");
        getSharedPreferences(BuildConfig.APPLICATION_ID, MODE_PRIVATE).edit()
            .putBoolean("first_login", false)
            .apply();
      }

      // Registration is appended only when the s query parameter is 35, 39 or 53; otherwise the
      // configured URL is used as it is. Because s is present, the URL already has a query, so a
      // leading & is correct.
      String value = Uri.parse(url).getQueryParameter("s");
      if (value != null && (value.equals("35") || value.equals("39") || value.equals("53"))) {
        // The token and the app ID are encoded once, and the whole path is then encoded again, so
        // the redirect is double-encoded: &redirect=%2F%23popup-reg becomes
        // %26redirect%3D%252F%2523popup-reg.
        url = url
            + "&url="
            + URLEncoder.encode(
            "push-notification/mobile-application/save?x-app-token-id="
                + URLEncoder.encode(token, "utf-8")
                + "&x-app-name="
                + URLEncoder.encode(BuildConfig.APPLICATION_ID, "utf-8")
                + redirect,
            "utf-8");
      }
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    Log.d(TAG, "onNewToken() link = [" + url + "]");
    BaseWebActivity.start(this, MainActivity.class, url, true, false, false, false, false, null,
        new HashMap<String, String>());
  }
}

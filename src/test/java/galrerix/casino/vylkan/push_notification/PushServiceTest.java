/*
 * Calls MyFirebaseMessagingService's callbacks directly, as Firebase would on a device. It checks
 * the notification posted under id 4445 and the MainActivity intent that a new token starts. A
 * push with a notification part posts a notification whose tap opens the message's url, and a
 * data-only push posts nothing. A new token is stored and opens the token-save url, with the
 * registration redirect only on the first token. One test swaps the ConfigReader singleton for
 * another site's url, so the singleton is reset after every test.
 */
package galrerix.casino.vylkan.push_notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.lanvodor.common.tracking.ui.BaseWebActivity;

import galrerix.casino.app.ConfigReader;
import galrerix.casino.app.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * setupService creates the service and runs its onCreate, and each test gets its own instance.
     */
    private final MyFirebaseMessagingService service =
            Robolectric.setupService(MyFirebaseMessagingService.class);

    @After
    public void restoreConfig() {
        // Clearing the cached instance keeps the replacement made in
        // newTokenOpensTheBareUrlOfAnotherSite out of later tests.
        ReflectionHelpers.setStaticField(ConfigReader.class, "instance", null);
    }

    private Notification posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(4445);
    }

    private String openedUrl() {
        // Each call removes one intent from the application's queue of started activities; if
        // nothing was started, the next line fails on null.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(BaseWebActivity.EXTRA_URL);
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheUrl() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://localhost/bonus");
        // "gcm.n.e" set to "1" marks the bundle as a notification message, so
        // RemoteMessage.getNotification() is not null and the gcm.n title and body below become
        // its title and body.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Bonus");
        bundle.putString("gcm.n.body", "Spins are waiting");

        service.onMessageReceived(new RemoteMessage(bundle));

        Notification notification = posted();
        assertEquals("fcm_default_channel", notification.getChannelId());
        assertEquals("Bonus", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Spins are waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent of the content PendingIntent is what a tap on the notification would
        // start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://localhost/bonus", tap.getStringExtra("url"));

        // A second push before the first is tapped opens its own url
        bundle.putString("url", "http://localhost/jackpot");
        // The second post uses the same notification id 4445, so it replaces the first. The
        // assertion holds only if its PendingIntent carries the new url rather than the first
        // one's extras.
        service.onMessageReceived(new RemoteMessage(bundle));
        assertEquals("http://localhost/jackpot",
                shadowOf(posted().contentIntent).getSavedIntent().getStringExtra("url"));
    }

    @Test
    public void dataOnlyMessagePostsNothing() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://localhost/bonus");

        // Without the gcm.n keys the message has no notification part, so nothing is posted even
        // though a url is present.
        service.onMessageReceived(new RemoteMessage(bundle));

        assertNull(posted());
    }

    @Test
    public void newTokenIsStoredAndOpensTheTokenSaveUrl() {
        service.onNewToken("token-2");

        // The token goes to the preferences file named by the application id, the same file
        // StartActivityTest writes before launching.
        assertEquals("token-2", app.getSharedPreferences("app.azino777.app", Context.MODE_PRIVATE)
                .getString("push_token", null));
        // The first token gives the config url plus the encoded token-save path, ending in the
        // redirect to /#popup-reg.
        assertEquals("http://localhost/?s=35&url=push-notification%2Fmobile-application%2Fsave"
                + "%3Fx-app-token-id%3Dtoken-2%26x-app-name%3Dapp.azino777.app"
                + "%26redirect%3D%252F%2523popup-reg", openedUrl());

        // Only the first token asks for the registration redirect
        service.onNewToken("token-3");
        // The second token gives the same save path, without the redirect parameter.
        assertEquals("http://localhost/?s=35&url=push-notification%2Fmobile-application%2Fsave"
                + "%3Fx-app-token-id%3Dtoken-3%26x-app-name%3Dapp.azino777.app", openedUrl());
    }

    @Test
    public void newTokenOpensTheBareUrlOfAnotherSite() {
        // With the singleton replaced so that getUrl() gives another site's url, the service opens
        // that url as it stands, with no token-save path appended.
        ReflectionHelpers.setStaticField(ConfigReader.class, "instance", new ConfigReader() {
            @Override
            public String getUrl() {
                return "http://localhost/?s=7";
            }
        });

        service.onNewToken("token-4");

        assertEquals("http://localhost/?s=7", openedUrl());
    }
}

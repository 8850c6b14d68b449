/*
 * Starts StartActivity under Robolectric, with an optional stored push token and an optional
 * launching intent, and checks which activity it opens next and with which extras. The helper
 * launch() writes the token before building the activity, because setup() runs onCreate at once
 * and the activity must find the token there. It then pops the next started intent and logs it.
 * The three tests cover a stored token, a url extra, and neither, where nothing is started.
 */
package galrerix.casino.app;

import android.content.Context;
import android.content.Intent;

import com.lanvodor.common.tracking.ui.BaseWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private Intent launch(String pushToken, Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        if (pushToken != null) {
            // apply() updates the in-memory preferences at once, so the activity built next reads
            // the token even before the disk write has finished.
            context.getSharedPreferences(BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE).edit()
                    .putString("push_token", pushToken).apply();
        }
        ActivityController<StartActivity> controller =
                Robolectric.buildActivity(StartActivity.class, intent).setup();
        // getNextStartedActivity removes the intent from the shadow's queue and gives null when
        // the activity started nothing, which is what launch() then returns.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        if (next != null) {
            System.out.println("Launch: " + next.getComponent().getShortClassName() + " opened on "
                    + next.getStringExtra(BaseWebActivity.EXTRA_URL));
        }
        return next;
    }

    @Test
    public void storedTokenOpensTheConfigUrlWithTheTokenSavePath() {
        Intent next = launch("token-1", null);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The config url carries the token-save path as its url parameter. The redirect inside
        // that path is encoded twice, so %252F%2523 decodes first to %2F%23 and then to
        // /#popup-reg.
        assertEquals("http://localhost/?s=35&url=push-notification%2Fmobile-application%2Fsave"
                        + "%3Fx-app-token-id%3Dtoken-1%26x-app-name%3Dapp.azino777.app"
                        + "%26redirect%3D%252F%2523popup-reg",
                next.getStringExtra(BaseWebActivity.EXTRA_URL));
        assertTrue(next.getBooleanExtra(BaseWebActivity.EXTRA_SAVE_SESSION, false));
    }

    @Test
    public void urlExtraOpensThatUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("url", "http://localhost/promo");

        Intent next = launch(null, intent);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost/promo", next.getStringExtra(BaseWebActivity.EXTRA_URL));
    }

    @Test
    public void withoutTokenOrUrlNothingOpens() {
        // With no token stored and no url extra, StartActivity starts nothing, so launch() returns
        // null.
        assertNull(launch(null, null));
    }
}

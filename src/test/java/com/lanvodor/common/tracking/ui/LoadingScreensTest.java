/*
 * Runs the loading screens under Robolectric with test subclasses that supply an image, an
 * InstallLoader and a SettingsStore. Loading shows a spinner and a retry view while InstallLoader
 * fetches the install referrer into the settings. Permission first asks for GET_ACCOUNTS through
 * Dexter's own activity, which the tests build from the captured intent and answer, and it
 * attaches its loader once the request ends. Delayed counts loadData calls so the tests can time
 * its delay against pause and resume. The main looper is idled after each step because loading
 * results arrive through it.
 */
package com.lanvodor.common.tracking.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.karumi.dexter.DexterActivity;
import com.lanvodor.common.R;
import com.lanvodor.common.log.FakePlayStore;
import com.lanvodor.common.tracking.InstallLoader;
import com.lanvodor.common.tracking.SettingsStore;
import com.lanvodor.common.ui.PermissionActivity;
import com.lanvodor.common.view.ErrorLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreensTest {

    public static class Loading extends LoadingActivity {
        /**
         * Settings and loader are created with each activity instance, so a test reads exactly the
         * store that screen wrote.
         */
        private final SettingsStore settings = new SettingsStore();
        private final InstallLoader loader = new InstallLoader(this, settings);

        @Override
        protected int getImageResource() {
            return R.drawable.shape;
        }

        @Override
        protected InstallLoader getRetryController() {
            return loader;
        }

        @Override
        protected SettingsStore getSessionInfo() {
            return settings;
        }
    }

    public static class Permission extends PermissionActivity {
        private final SettingsStore settings = new SettingsStore();
        /**
         * Counts attach calls, which must come to exactly one per screen however the permission
         * request ends.
         */
        int attaches;
        private final InstallLoader loader = new InstallLoader(this, settings) {
            @Override
            public void attach(ErrorLoadingView view) {
                attaches++;
                super.attach(view);
            }
        };

        @Override
        protected int getImageResource() {
            return R.drawable.shape;
        }

        @Override
        protected InstallLoader getRetryController() {
            return loader;
        }

        @Override
        protected SettingsStore getSessionInfo() {
            return settings;
        }
    }

    public static class Delayed extends DelayedLoadingActivity {
        /**
         * Counts loadData calls in place of real loading.
         */
        int loads;

        @Override
        protected int getImageResource() {
            return R.drawable.shape;
        }

        @Override
        protected void loadData() {
            loads++;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int spinner(LoadingActivity screen) {
        // Child 1 of the container is the spinner and child 2 the retry view; the helpers depend
        // on this order.
        return screen.getContainer().getChildAt(1).getVisibility();
    }

    private static View retry(LoadingActivity screen) {
        return screen.getContainer().getChildAt(2);
    }

    @Test
    public void loadingScreenKeepsTheReferrerOrOffersARetry() {
        // No store is installed yet, so the referrer lookup fails and the retry view appears.
        Loading screen = Robolectric.buildActivity(Loading.class).setup().get();
        idle();
        // The start and enter times are recorded even though loading failed.
        assertNotNull(screen.settings.getLastAppStartTime().getValue());
        assertNotNull(screen.settings.getLastUserEnterTime().getValue());
        assertEquals(View.VISIBLE, retry(screen).getVisibility());
        assertNull(screen.settings.getReferrer().getValue());

        // The store is installed before the retry, so the second attempt finds a referrer.
        FakePlayStore.install("utm_source=ad");
        retry(screen).performClick();
        idle();

        assertEquals("utm_source=ad", screen.settings.getReferrer().getValue());
        // Success hides both the spinner and the retry view.
        assertEquals(View.GONE, spinner(screen));
        assertEquals(View.GONE, retry(screen).getVisibility());
    }

    private static Permission startAndAsk(boolean grant) {
        // The store is installed first so that loading after the permission step can read a
        // referrer.
        FakePlayStore.install("utm_source=ad");
        Permission screen = Robolectric.buildActivity(Permission.class).setup().get();
        // Dexter starts its own activity to ask; the test builds that activity from the intent it
        // captured.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(View.VISIBLE, spinner(screen));

        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        idle();
        // Only the accounts permission is requested, and the spinner stays up while the answer is
        // pending.
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS},
                shadowOf(dexter).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.VISIBLE, spinner(screen));

        // The permission is answered through Dexter's activity with a grant or a denial, depending
        // on the argument.
        dexter.onRequestPermissionsResult(shadowOf(dexter).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.GET_ACCOUNTS},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(1, screen.attaches);
        return screen;
    }

    @Test
    public void permissionScreenAsksForAccountsThenLoadsWhenGranted() {
        Permission screen = startAndAsk(true);
        assertEquals(View.GONE, spinner(screen));
        assertEquals("utm_source=ad", screen.settings.getReferrer().getValue());
    }

    @Test
    public void permissionScreenLoadsOnceWhenDeniedOrWhenARationaleIsDue() {
        // A denial still leads to loading: the spinner is gone afterwards.
        assertEquals(View.GONE, spinner(startAndAsk(false)));

        // With a rationale due, Dexter finishes without asking, and each of the two screens still
        // attaches its loader exactly once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS, true);
        for (int screens = 0; screens < 2; screens++) {
            Permission screen = Robolectric.buildActivity(Permission.class).setup().get();
            Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
            idle();

            assertNull(shadowOf(dexter).getLastRequestedPermission());
            assertTrue(dexter.isFinishing());
            assertEquals(1, screen.attaches);
            assertEquals(View.GONE, spinner(screen));
        }
    }

    @Test
    public void delayedScreenLoadsOnceTheDelayPassesAfterEachResume() {
        ActivityController<Delayed> controller = Robolectric.buildActivity(Delayed.class).setup();
        Delayed screen = controller.get();

        // At 500 ms nothing has loaded, and by 1000 ms one load has run, so the delay lies between
        // the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, screen.loads);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, screen.loads);

        // Pausing cancels the pending load: a resume followed by only 500 ms and another pause
        // adds nothing, even after five more seconds.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, screen.loads);

        // Each resume restarts the full delay, and a whole second after it the second load runs.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, screen.loads);
    }
}

/*
 * Follows the install referrer into storage by two paths. The first is the referrer broadcast
 * handled by ReferrerReceiver, which writes into SettingsStore. The second is
 * InstallReferrerHelper binding to the store service that FakePlayStore provides. The helper
 * delivers its answer to a callback; the tests run the main looper before checking that it came
 * exactly once, with the store's referrer or with null when no store is installed.
 */
package com.lanvodor.common.tracking;

import android.content.Intent;
import android.os.Looper;

import com.lanvodor.common.log.FakePlayStore;
import com.lanvodor.common.log.InstallReferrerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {
    /**
     * Collects every value the helper hands to the callback, so a double delivery would show as
     * two entries.
     */
    private final List<String> answers = new ArrayList<>();

    @Test
    public void referrerBroadcastIsKeptInTheSettings() {
        // The receiver gets a fresh store, and the check reads through yet another one, so the
        // value must have reached the shared preferences.
        new ReferrerReceiver() {
            @Override
            protected SettingsStore getSessionStore() {
                return new SettingsStore();
            }
        }.onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=ad"));

        assertEquals("utm_source=ad", new SettingsStore().getReferrer().getValue());
    }

    @Test
    public void helperHandsOnTheStoresReferrer() {
        FakePlayStore.install("utm_source=store");

        InstallReferrerHelper.requestInstallReferrer(RuntimeEnvironment.getApplication(), answers::add);
        // The answer arrives through the main looper, so it has to run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals("utm_source=store", answers.get(0));
    }

    @Test
    public void helperHandsOnNullWithoutTheStore() {
        // No store is installed here, yet the callback still runs once, with null.
        InstallReferrerHelper.requestInstallReferrer(RuntimeEnvironment.getApplication(), answers::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}

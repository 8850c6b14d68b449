package com.google.android.gms.j;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;

import com.google.android.gms.common.stats.WakeLockEvent;
import com.google.android.gms.common.stats.WakeLockTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WakeLockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final d_2 lock = new d_2(app, PowerManager.PARTIAL_WAKE_LOCK, "sync", "default");

    @After
    public void stopTracking() {
        ReflectionHelpers.setStaticField(WakeLockTracker.class, "zzgd", null);
    }

    /** Waits, up to two seconds, for the lock's timer to release it. */
    private static void awaitRelease(d_2 lock) throws InterruptedException {
        for (int i = 0; i < 200 && lock.isHeld(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void acquireAndReleaseHoldThePlatformLock() {
        lock.acquire();
        assertTrue(lock.isHeld());
        assertTrue(lock.Ke().isHeld());
        lock.release();
        assertFalse(lock.isHeld());
    }

    @Test
    public void taggedAcquiresAreCountedUnlessCountingIsOff() {
        lock.ae("a");
        lock.ae("a");
        lock.af("a");
        assertTrue(lock.isHeld());
        lock.af("a");
        assertFalse(lock.isHeld());

        lock.setReferenceCounted(false);
        lock.ae("a");
        lock.ae("b");
        lock.af("a");
        assertFalse(lock.isHeld());
    }

    @Test
    public void timedAcquiresEndWhenTheirTimeRunsOut() throws Exception {
        lock.acquire(50);
        assertTrue(lock.isHeld());
        awaitRelease(lock);
        assertFalse(lock.isHeld());

        d_2.b_2 held = lock.b(60_000, "upload");
        assertTrue(lock.isHeld());
        held.release();
        assertFalse(lock.isHeld());
        lock.ae("other");
        held.release();
        assertTrue(lock.isHeld());

        lock.b(50, "upload");
        lock.af("other");
        assertTrue(lock.isHeld());
        awaitRelease(lock);
        assertFalse(lock.isHeld());
    }

    @Test
    public void releaseWithoutAcquireIsLoggedNotThrown() {
        lock.release();

        assertFalse(lock.isHeld());
        assertTrue(ShadowLog.getLogsForTag("WakeLock").stream()
                .anyMatch(entry -> entry.msg.equals("release without a matched acquire!")));
    }

    @Test
    public void acquiresAndReleasesAreReportedToTheTracker() {
        ReflectionHelpers.setStaticField(WakeLockTracker.class, "zzgd", true);

        lock.ae("a");
        lock.af("a");

        assertEquals(7, event().getEventType());
        assertEquals(8, event().getEventType());
        assertNull(shadowOf(app).getNextStartedService());
    }

    private WakeLockEvent event() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent.getParcelableExtra("com.google.android.gms.common.stats.EXTRA_LOG_EVENT");
    }
}

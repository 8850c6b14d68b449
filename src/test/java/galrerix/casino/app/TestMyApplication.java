/*
 * The resets run before super.onCreate() so that MyApplication's start-up meets neither statics
 * left over from the previous test nor an old FirebaseApp. This mirrors the order on a device,
 * where Firebase is ready before the application starts.
 */
package galrerix.casino.app;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;

/**
 * Robolectric's application for the tests: does what Firebase's init provider does on a device,
 * which Robolectric does not create from the manifest, then starts the app as it is. A device
 * starts each process once; the tests share one, so the caches that keep the first context are
 * emptied first.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        clear("galrerix.casino.vylkan.push_notification.NotificationReceiver", "receivers");
        clear("galrerix.casino.vylkan.push_notification.NotificationPrefs", "defaultPrefs");
        clear("com.lanvodor.common.slots.CoinWallet", "instance");
        // Without this, initializeApp would fail, because a default FirebaseApp from an earlier
        // test already exists.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }

    /**
     * Sets a static field, found by class and field name, to null. A renamed class or field makes
     * start-up fail with an exception instead of passing silently.
     */
    private static void clear(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Checks that SettingsStore keeps its values in the default shared preferences, so a second
 * instance reads what the first wrote. It also checks how the typed preference wrappers behave on
 * removal, on missing keys, on an invalid stored value and when held only in memory.
 */
package com.lanvodor.common.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanvodor.common.tracking.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDateTime;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void settingsStoreKeepsItsValuesInThePreferences() {
        SettingsStore settings = new SettingsStore();
        settings.getReferrer().setValue("utm_source=ad");
        settings.getSessionId().setValue("PHPSESSID=abc");
        // The time carries 999 nanoseconds so the test can show that the sub-second part does not
        // survive storage.
        LocalDateTime start = LocalDateTime.of(2026, 12, 15, 20, 0, 5, 999);
        settings.getLastAppStartTime().setValue(start);

        // A fresh store has nothing in common with the first one except the preferences file, so
        // these reads prove the values were persisted.
        SettingsStore later = new SettingsStore();
        assertEquals("utm_source=ad", later.getReferrer().getValue());
        assertEquals("PHPSESSID=abc", later.getSessionId().getValue());
        assertNull(later.getLastUrl().getValue());
        // Read through the static accessor on the application; it equals start with nanos cleared,
        // e.g. 20:00:05.000000999 comes back as 20:00:05.
        assertEquals(start.withNano(0), SettingsStore.getLastAppStart(RuntimeEnvironment.getApplication()).getValue());
        assertNull(later.getLastUserEnterTime().getValue());
    }

    @Test
    public void typedPreferencesReadTheirDefaultsAndRemovals() {
        StringPreference text = new StringPreference(prefs) {
            @Override
            public String getKey() {
                return "text";
            }
        };
        text.setValue("a");
        // Setting null removes the key, so the read gives null rather than the earlier "a".
        text.setValue(null);
        assertNull(text.getValue());

        BooleanPreference flag = new BooleanPreference(prefs) {
            @Override
            public String getKey() {
                return "flag";
            }
        };
        // A flag that was never written reads as false.
        assertEquals(false, flag.getValue());
        flag.setValue(true);
        assertEquals(true, flag.getValue());

        DateTimePreference time = new DateTimePreference(prefs) {
            @Override
            public String getKey() {
                return "time";
            }
        };
        // A raw negative long is written past the wrapper; DateTimePreference treats it as no
        // value and returns null.
        prefs.edit().putLong("time", -5).commit();
        assertNull(time.getValue());

        // Built without preferences, this one only holds its value in memory.
        MemoryPreference<Integer> memory = new MemoryPreference<>();
        memory.setValue(3);
        assertEquals(Integer.valueOf(3), memory.getValue());
    }
}

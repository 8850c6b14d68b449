/*
 * Stores a LocalDateTime in SharedPreferences as whole epoch seconds under the subclass's key,
 * reading the wall time as UTC.
 */
package com.lanvodor.common.prefs;

import android.content.SharedPreferences;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;

/**
 * Date time preference
 */

public abstract class DateTimePreference implements Preference {

    private SharedPreferences preferences;

    public DateTimePreference(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public Object getValue() {
        return getDateTime();
    }

    public LocalDateTime getDateTime() {
        // The -1 default marks an absent key, and any negative value is returned as null, so only
        // times from 1970 on in UTC read back; for example, 60 becomes 1970-01-01T00:01.
        long value = preferences.getLong(getKey(), -1L);
        if (value < 0) {
            return null;
        } else {
            return LocalDateTime.ofEpochSecond(value, 0, ZoneOffset.UTC);
        }
    }

    public void putDateTime(LocalDateTime dateTime) {
        // commit writes synchronously and its result is ignored; fractions of a second are
        // dropped.
        preferences.edit().putLong(getKey(), dateTime.toEpochSecond(ZoneOffset.UTC)).commit();
    }

    @Override
    public void setValue(Object value) {
        putDateTime((LocalDateTime) value);
    }

}

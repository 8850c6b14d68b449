/*
 * Checks whether the device passes a country and language test, using lists a subclass supplies.
 * The constructor caches both lists. isAllowed returns true at once when the subclass reports it
 * is both enabled and configured. Otherwise both the SIM country and the default locale language
 * must match.
 */
package com.lanvodor.common.tracking;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lanvodor.common.core.BaseApplication;

import java.util.List;
import java.util.Locale;

public abstract class LocaleFilter {
    private List<Locale> locales;
    private List<String> countries;

    public LocaleFilter() {
        // These abstract getters run in the base constructor, before subclass fields are set, so
        // they must not depend on them.
        locales = getLocales();
        countries = getCountries();
    }

    protected abstract boolean isEnabled();

    protected abstract List<Locale> getLocales();

    protected abstract List<String> getCountries();

    protected abstract boolean isConfigured();

    public boolean isAllowed() {
        if (isEnabled() && isConfigured()) {
            return true;
        }
        return matchesCountry() && matchesLanguage();
    }

    public boolean matchesCountry() {
        if (getCountries() == null) {
            return true;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String userCountry = telephonyManager.getSimCountryIso();
            // An empty SIM country code never matches. Comparison ignores case, so "us" matches
            // "US".
            if (userCountry.length() == 0) {
                return false;
            }
            for (int i = 0; i < countries.size(); i++) {
                if (userCountry.equalsIgnoreCase(countries.get(i))) {
                    return true;
                }
            }
        } catch (final NullPointerException ignored) {
        }
        return false;
    }

    public boolean matchesLanguage() {
        if (getLocales() == null) {
            return true;
        }
        String userLang = Locale.getDefault().getLanguage();
        for (int i = 0; i < locales.size(); i++) {
            // Matches when the device language contains a listed locale's language. For example,
            // "en" matches Locale.ENGLISH.
            if (userLang.contains(locales.get(i).getLanguage())) {
                return true;
            }
        }
        return false;
    }
}

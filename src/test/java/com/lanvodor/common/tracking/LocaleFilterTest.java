/*
 * Checks LocaleFilter.isAllowed against the SIM country set on the TelephonyManager shadow and the
 * default Locale. Anonymous subclasses supply the country and locale lists and one flag that
 * answers both isEnabled and isConfigured. The default locale is saved per test instance and
 * restored afterwards.
 */
package com.lanvodor.common.tracking;

import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocaleFilterTest {
    private final Locale locale = Locale.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * One flag feeds both isEnabled and isConfigured, so the tests cover only "both true" and
     * "both false".
     */
    private static LocaleFilter filter(boolean enabledAndConfigured, List<String> countries, List<Locale> locales) {
        return new LocaleFilter() {
            @Override protected boolean isEnabled() { return enabledAndConfigured; }
            @Override protected List<Locale> getLocales() { return locales; }
            @Override protected List<String> getCountries() { return countries; }
            @Override protected boolean isConfigured() { return enabledAndConfigured; }
        };
    }

    /**
     * Sets both inputs the filter reads: the SIM country code and the language of the default
     * locale.
     */
    private void device(String simCountry, Locale language) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(simCountry);
        Locale.setDefault(language);
    }

    @Test
    public void usersPassWhenBothCountryAndLanguageMatch() {
        LocaleFilter russian = filter(false, Collections.singletonList("RU"),
                Collections.singletonList(new Locale("ru")));

        // Lower-case "ru" matches the listed "RU", so the country comparison ignores case.
        device("ru", new Locale("ru", "RU"));
        assertTrue(russian.isAllowed());

        // The right language on a foreign SIM is refused.
        device("us", new Locale("ru", "RU"));
        assertFalse(russian.isAllowed());

        // An empty SIM country is refused.
        device("", new Locale("ru", "RU"));
        assertFalse(russian.isAllowed());

        // A matching SIM with an unlisted language is refused.
        device("ru", Locale.ENGLISH);
        assertFalse(russian.isAllowed());
    }

    @Test
    public void enabledConfiguredOrUnlistedFiltersLetEveryoneIn() {
        device("us", Locale.ENGLISH);

        // With the flag set, even a foreign device passes.
        assertTrue(filter(true, Collections.singletonList("RU"), Collections.singletonList(new Locale("ru"))).isAllowed());
        // With the flag clear and no lists at all, everyone passes.
        assertTrue(filter(false, null, null).isAllowed());
    }
}

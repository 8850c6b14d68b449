package com.lanvodor.common.log;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private JSONObject freshJson() throws Exception {
        ReflectionHelpers.setStaticField(DeviceInfo.class, "deviceInfoJson", null);
        return new JSONObject(DeviceInfo.getDeviceInfoJson());
    }

    @Test
    public void deviceInfoJsonHoldsKeysAToJ() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("ru");
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        AccountManager accounts = AccountManager.get(app);
        shadowOf(accounts).addAccount(new Account("player@localhost.ru", "com.google"));
        shadowOf(accounts).addAccount(new Account("nickname", "com.other"));
        shadowOf(accounts).addAccount(new Account("second@localhost.ru", "com.other"));
        DeviceInfo.setTrackingEnabled(true);
        DeviceInfo.setFirstLaunch(false);
        DeviceInfo.setScreenDiagonal(5.5f);

        JSONObject json = freshJson();

        assertTrue(json.getBoolean("a"));
        assertEquals("dev1", json.getString("b"));
        assertEquals(Locale.getDefault().getLanguage(), json.getString("c"));
        assertEquals(5.5, json.getDouble("d"), 0.001);
        assertEquals(Build.VERSION.SDK_INT, json.getInt("e"));
        assertEquals("ru", json.getString("f"));
        assertEquals(Build.BRAND, json.getString("g"));
        assertTrue(json.has("h"));
        assertFalse(json.getBoolean("i"));
        assertEquals("player@localhost.ru,second@localhost.ru", json.getString("j"));
        assertEquals("player@localhost.ru", DeviceInfo.getGoogleAccountName(app));

        // Without the accounts permission no address is read, and no diagonal means no "d"
        shadowOf(app).denyPermissions(Manifest.permission.GET_ACCOUNTS);
        DeviceInfo.setScreenDiagonal(null);
        json = freshJson();
        assertEquals("", json.getString("j"));
        assertFalse(json.has("d"));
    }
}

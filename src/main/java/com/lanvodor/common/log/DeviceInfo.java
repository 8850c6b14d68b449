package com.lanvodor.common.log;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Patterns;

import com.lanvodor.common.core.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    private static final char letterA = 'a';
    private static final char letterB = 'b';
    private static final char letterC = 'c';
    private static String cachedString;
    private static final char letterD = 'd';
    private static final char letterE = 'e';
    private static final char letterF = 'f';
    private static final char letterG = 'g';
    private static final char letterH = 'h';
    private static final char letterI = 'i';
    private static final char letterJ = 'j';
    private static Boolean trackingEnabled;
    private static Float screenDiagonal;
    private static Boolean firstLaunch;
    private static Integer launchCount;
    private static String deviceInfoJson;

    public static void computeScreenDiagonal(Activity activity) {
        if (screenDiagonal == null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            int height = dm.heightPixels;

            float heightDpi = height / dm.ydpi;
            int width = dm.widthPixels;
            float widthDpi = width / dm.xdpi;
            screenDiagonal = (float) Math.sqrt(widthDpi * widthDpi
                    + heightDpi * heightDpi);
        }
    }

    public static Boolean getTrackingEnabled() {
        return trackingEnabled;
    }

    @Nullable
    public static Float getScreenDiagonal() {
        return screenDiagonal;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSimCountry() {
        return ((TelephonyManager) BaseApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static int getElapsedSeconds() {
        return (int) (SystemClock.elapsedRealtime() / 1000);
    }

    public static Boolean getFirstLaunch() {
        return firstLaunch;
    }

    public static Integer getLaunchCount() {
        LogUtil.logValuesDefaultTag("Launch times: " + launchCount);
        return launchCount;
    }

    public static void incrementLaunchCount() {
        launchCount++;
    }

    // Builds the device info JSON once and caches it
    public static String getDeviceInfoJson() {
        if (deviceInfoJson == null) {
            try {
                JSONObject params = new JSONObject();
                params.put(String.valueOf(letterA), getTrackingEnabled());
                params.put(String.valueOf(letterB), getId());
                params.put(String.valueOf(letterC), getLocale());
                if (getScreenDiagonal() != null)
                    params.put(String.valueOf(letterD), getScreenDiagonal());
                params.put(String.valueOf(letterE), getSdkVersion());
                params.put(String.valueOf(letterF), getSimCountry());
                params.put(String.valueOf(letterG), getBrand());
                params.put(String.valueOf(letterH), getElapsedSeconds());
                params.put(String.valueOf(letterI), getFirstLaunch());
                params.put(String.valueOf(letterJ), getEmailAccountsCsv(BaseApplication.getContext()));
                deviceInfoJson = params.toString(4);
            } catch (JSONException e) {
            }
        }
        return deviceInfoJson;
    }

    public static void setScreenDiagonal(Float screenDiagonal) {
        DeviceInfo.screenDiagonal = screenDiagonal;
    }

    public static List<String> getEmailAccounts(Context context) {
        List<String> emails = new ArrayList<>();

        if (BaseApplication.getContext().checkCallingOrSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    emails.add(account.name);
                }
            }
        }

        return emails;
    }

    public static String getEmailAccountsCsv(Context context) {
        List<String> emails = getEmailAccounts(context);
        StringBuilder csvBuilder = new StringBuilder();
        for (int i = 0; i < emails.size(); i++) {
            String email = emails.get(i);
            if (i != 0) {
                csvBuilder.append(',');
            }
            csvBuilder.append(email);
        }
        return csvBuilder.toString();
    }

    public static String getGoogleAccountName(Context context) {
        String googleEmail = null;

        if (BaseApplication.getContext().checkCallingOrSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account account : accounts) {
                if (emailPattern.matcher(account.name).matches()) {
                    if (account.type.equals("com.google")) {
                        googleEmail = account.name;
                        break;
                    }
                }
            }
        }

        return googleEmail;
    }

    public static String getId() {
        ContentResolver cr = BaseApplication.getContext().getContentResolver();
        return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
    }

    public static String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    public static void setTrackingEnabled(Boolean trackingEnabled) {
        DeviceInfo.trackingEnabled = trackingEnabled;
    }

    public static void setFirstLaunch(Boolean firstLaunch) {
        DeviceInfo.firstLaunch = firstLaunch;
    }

    public static void setLaunchCount(Integer launchCount) {
        DeviceInfo.launchCount = launchCount;
    }
}

/*
 * Hosts the web screen on top of BaseWebActivity and gives it a TrackingController built from a
 * new SettingsStore and DeviceInfo. On creation it reads a first_start flag from the app's private
 * preferences. The first time only, it asks the launcher for a home-screen shortcut that opens
 * StartActivity. onResume and onPause keep MyApplication.isForeground matched to whether this
 * screen is in front.
 */
package galrerix.casino.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import app.azino777.app.R;
import galrerix.casino.vylkan.device.DeviceInfo;
import com.lanvodor.common.tracking.SettingsStore;
import com.lanvodor.common.tracking.TrackingController;
import com.lanvodor.common.tracking.ui.BaseWebActivity;

public class MainActivity extends BaseWebActivity {
    /**
     * Created per activity instance with its own SettingsStore, not the one injected into
     * MyApplication.
     */
    private TrackingController presenter = new TrackingController(new SettingsStore(), new DeviceInfo());

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same preference file as StartActivity, named after the application ID, so flags written
        // in either activity are visible to both.
        prefs = getSharedPreferences(BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE);

        // On three specific device brands the flag is forced to false before the check below, so
        // no shortcut is ever requested on those devices.
        if (Build.BRAND.toLowerCase().equals("xiaomi")) {
            prefs.edit().putBoolean("first_start", false).apply();
        }
        if (Build.BRAND.toLowerCase().equals("meizu")) {
            prefs.edit().putBoolean("first_start", false).apply();
        }
        if (Build.BRAND.toLowerCase().equals("lenovo")) {
            prefs.edit().putBoolean("first_start", false).apply();
        }
        // The default of true means a fresh install requests the shortcut once. The flag is
        // cleared before createShortcut, so the request is made at most once even if the user
        // declines it.
        if (prefs.getBoolean("first_start", true)) {
            prefs.edit().putBoolean("first_start", false).apply();
            createShortcut();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Static flag that other code can read to tell whether this screen is in front. It starts
        // false.
        MyApplication.isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.isForeground = true;
    }

    @Override
    protected TrackingController getPresenter() {
        return presenter;
    }

    /**
     * Picks the mechanism by API level: API 26 and up use pinned shortcuts, and lower levels send
     * the install broadcast. On API 25, ShortcutManager is fetched but then not used, because the
     * pin path needs API 26.
     */
    public void createShortcut() {
        ShortcutManager mShortcutManager = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            mShortcutManager = getSystemService(ShortcutManager.class);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // If the manager is unavailable, nothing happens and no message is shown.
            if (mShortcutManager != null) {
                if (mShortcutManager.isRequestPinShortcutSupported()) {
                    Intent intent = new Intent(this, StartActivity.class);
                    // Gives the shortcut intent the non-null action that ShortcutInfo requires.
                    // StartActivity never reads it.
                    intent.setAction("LOCATION_SHORTCUT");
                    // The app name doubles as the shortcut ID, so a repeated request targets the
                    // same shortcut.
                    ShortcutInfo pInfo = new ShortcutInfo.Builder(this, getString(R.string.app_name))
                            .setShortLabel(getString(R.string.app_name))
                            .setLongLabel(getString(R.string.app_name))
                            .setIcon(Icon.createWithResource(this, R.mipmap.ic_launcher))
                            .setIntent(intent)
                            .build();
                    // The null callback means the activity is never told whether the user
                    // accepted.
                    mShortcutManager.requestPinShortcut(pInfo, null);
                } else {
                    Toast.makeText(this, "Pinned shortcuts are not supported!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Older launchers: ask for the shortcut through the install broadcast
            Intent shortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // duplicate=false asks the launcher not to add a second icon if one already exists.
            shortCutIntent.putExtra("duplicate", false);
            shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
            Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher);
            shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

            Intent intent2 = new Intent(getApplicationContext(), StartActivity.class);
            shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
            sendBroadcast(shortCutIntent);
        }
    }
}

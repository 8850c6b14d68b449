/*
 * Stands in for the device's app store during a test, so the install referrer client can bind to
 * it and read a referrer. It registers a store package with Robolectric's package manager shadow.
 * It then declares the referrer service and an intent filter for the bind action, so the client's
 * bind request resolves to a component. Finally it makes that bind return a stub whose only answer
 * is a bundle holding the given referrer. Call install before the code under test binds.
 */
package com.lanvodor.common.log;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/** Plays the device's Play Store for the install referrer client: it answers with a referrer. */
public class FakePlayStore {
    public static void install(String referrer) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Installing the package lets package-manager lookups for the store succeed before any
        // bind is attempted.
        packages.installPackage(store);
        ComponentName service = new ComponentName(store.packageName,
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        // The service has to be declared and must match the bind action below, or resolving the
        // client's bind intent finds nothing.
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // as on a device, unbinding does not report a disconnection
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Any bind to this component now gets this stub instead of a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle getInstallReferrer(Bundle request) {
                Bundle answer = new Bundle();
                // The referrer goes under the key the client reads back; a null referrer is stored
                // as a null string.
                answer.putString("install_referrer", referrer);
                return answer;
            }
        });
    }
}

package com.lanvodor.common.log;

import android.content.Context;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.lanvodor.common.core.ReadyCallback;

public class InstallReferrerHelper {
    public static void requestInstallReferrer(Context context, ReadyCallback<String> callback) {
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String installReferrer = response.getInstallReferrer();
                            callback.onReady(installReferrer);
                            referrerClient.endConnection();
                        } catch (RemoteException e) {
                            callback.onReady(null);
                            referrerClient.endConnection();
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        //API not available on the current Play Store app.
                        callback.onReady(null);
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    default:
                        //Connection couldn't be established.
                        callback.onReady(null);
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                callback.onReady(null);
            }
        });
    }
}

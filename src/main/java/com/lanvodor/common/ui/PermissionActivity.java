/*
 * Holds back presenter attachment until a GET_ACCOUNTS request made through Dexter is resolved. A
 * grant and a denial both continue in the same way, so the result only decides whether the app
 * holds the permission.
 */
package com.lanvodor.common.ui;

import android.Manifest;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.lanvodor.common.tracking.ui.LoadingActivity;

/**
 * A application permission activity.
 */

public abstract class PermissionActivity extends LoadingActivity {

    private void onPermissionResolved() {
        // Calls LoadingActivity's attachPresenter; calling this class's override instead would
        // start the permission request again.
        super.attachPresenter();
    }

    @Override
    protected void attachPresenter() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.GET_ACCOUNTS)
                .withListener(new BasePermissionListener() {
                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        onPermissionResolved();
                    }

                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        onPermissionResolved();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Ends Dexter's request; it then reports the permission denied, which loads.
                        token.cancelPermissionRequest();
                    }
                })
                .check();
    }
}

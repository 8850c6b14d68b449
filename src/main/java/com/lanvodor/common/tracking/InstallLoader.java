package com.lanvodor.common.tracking;

import android.content.Context;

import com.lanvodor.common.log.InstallReferrerHelper;
import com.lanvodor.common.view.ErrorLoadingView;

/**
 * Loads the install referrer into the settings and reports through the attached view: the
 * spinner while loading, stop-loading once it is kept, the retry button when none comes.
 */
public class InstallLoader {
    private final Context context;
    private final SettingsStore settings;
    private ErrorLoadingView view;

    public InstallLoader(Context context, SettingsStore settings) {
        this.context = context;
        this.settings = settings;
    }

    public void attach(ErrorLoadingView view) {
        this.view = view;
        update();
    }

    public void update() {
        view.onStartLoading();
        InstallReferrerHelper.requestInstallReferrer(context, this::onReferrer);
    }

    private void onReferrer(String referrer) {
        if (referrer == null) {
            view.onError();
        } else {
            settings.getReferrer().setValue(referrer);
            view.onStopLoading();
        }
    }
}

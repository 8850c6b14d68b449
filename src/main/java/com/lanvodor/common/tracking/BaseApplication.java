package com.lanvodor.common.tracking;

/**
 * Application that sets itself up, injection included, as soon as it is created.
 */
public abstract class BaseApplication extends com.lanvodor.common.core.BaseApplication {

    protected abstract void setup();

    protected abstract SettingsStore getSettings();

    @Override
    public void onCreate() {
        super.onCreate();
        setup();
    }
}

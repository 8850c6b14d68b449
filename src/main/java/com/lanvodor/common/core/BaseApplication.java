/*
 * Keeps the application context in a static field once onCreate runs and routes one debug switch
 * to the logging helpers. Static callers get null from getContext before onCreate has run.
 */
package com.lanvodor.common.core;

import android.app.Application;
import android.content.Context;

import com.lanvodor.common.log.HttpLogUtil;
import com.lanvodor.common.log.LogUtil;

public class BaseApplication extends Application {

    private static Context context;
    protected static boolean debugEnabled;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Subclasses call this to turn logging and verbose HTTP logging on or off together with the
     * flag.
     */
    protected static void setDebug(boolean isDebug) {
        debugEnabled = isDebug;
        LogUtil.setEnabled(isDebug);
        HttpLogUtil.setVerbose(isDebug);
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Logging needs the context, so it is handed over as soon as it exists.
        LogUtil.setContext(context);
    }
}

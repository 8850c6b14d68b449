/*
 * Broadcast receiver that reads the "referrer" string extra, runs it through decodeReferrer, and
 * stores the result in the subclass's settings store.
 */
package com.lanvodor.common.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvodor.common.log.LogUtil;

public abstract class ReferrerReceiver extends BroadcastReceiver {
    public static final String referrerKey = "referrer";

    protected abstract SettingsStore getSessionStore();

    /**
     * Returns the value unchanged. Subclasses may override it to transform the raw referrer before
     * storage.
     */
    protected String decodeReferrer(String referrer) {
        return referrer;
    }

    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String referrer = decodeReferrer(bundle.getString(referrerKey));
            getSessionStore().getReferrer().setValue(referrer);
            LogUtil.logValuesDefaultTag("broadcast received");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}

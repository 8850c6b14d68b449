/*
 * Returns DeviceInfo.getId() as the device id. Subclasses may override getDeviceId.
 */
package com.lanvodor.common.tracking;

import android.content.Context;

import com.lanvodor.common.log.DeviceInfo;

public abstract class DeviceIdProvider {
    private Context context;

    public String getDeviceId() {
        return DeviceInfo.getId();
    }
}

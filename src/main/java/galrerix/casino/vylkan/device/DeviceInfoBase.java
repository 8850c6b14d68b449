/*
 * Tracking controller subclass that adds no behaviour of its own; its constructor passes the
 * settings store and the device-ID provider straight to the superclass.
 */
package galrerix.casino.vylkan.device;

import com.lanvodor.common.tracking.DeviceIdProvider;
import com.lanvodor.common.tracking.SettingsStore;
import com.lanvodor.common.tracking.TrackingController;

public class DeviceInfoBase extends TrackingController {

  public DeviceInfoBase(SettingsStore settingsStore, DeviceIdProvider deviceIdProvider) {
    super(settingsStore, deviceIdProvider);
  }
}

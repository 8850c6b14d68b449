/*
 * Device-ID provider subclass whose getDeviceId just returns the inherited identifier unchanged.
 */
package galrerix.casino.vylkan.device;

import com.lanvodor.common.tracking.DeviceIdProvider;

public class DeviceInfo extends DeviceIdProvider {

  @Override
  public String getDeviceId() {
    return super.getDeviceId();
  }
}

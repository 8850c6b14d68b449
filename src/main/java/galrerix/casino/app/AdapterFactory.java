/*
 * Dagger factory that supplies a DeviceIdProvider by delegating to
 * AppModule.provideDeviceIdProvider. create() always returns the one shared, stateless instance.
 */
package galrerix.casino.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.lanvodor.common.tracking.DeviceIdProvider;

public final class AdapterFactory implements Factory<DeviceIdProvider> {

  private static final AdapterFactory INSTANCE = new AdapterFactory();

  public static Factory<DeviceIdProvider> create() {
    return INSTANCE;
  }

  public static DeviceIdProvider provideDeviceIdProvider() {
    return AppModule.provideDeviceIdProvider();
  }

  @Override
  public DeviceIdProvider get() {
    // Each get() calls the module method again, so every call yields a new DeviceInfo. A null
    // result throws NullPointerException with this message.
    return Preconditions.checkNotNull(AppModule.provideDeviceIdProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger module with two singleton bindings: a SettingsStore, and a DeviceIdProvider backed by
 * DeviceInfo. Both methods are static, so components never need a module instance to call them.
 */
package galrerix.casino.app;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import galrerix.casino.vylkan.device.DeviceInfo;
import com.lanvodor.common.tracking.DeviceIdProvider;
import com.lanvodor.common.tracking.SettingsStore;

@Module
public class AppModule {
    @Provides @Singleton
    static SettingsStore provideHelper() {
        return new SettingsStore();
    }

    @Provides @Singleton
    static DeviceIdProvider provideDeviceIdProvider() {
        return new DeviceInfo();
    }
}

/*
 * Supplies SettingsStore instances by calling AppModule.provideHelper. One stateless instance is
 * shared; the components wrap it in DoubleCheck to get a single cached store.
 */
package galrerix.casino.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.lanvodor.common.tracking.SettingsStore;

public final class HelperFactory implements Factory<SettingsStore> {

  private static final HelperFactory INSTANCE = new HelperFactory();

  public static Factory<SettingsStore> create() {
    return INSTANCE;
  }

  public static SettingsStore provideHelper() {
    return AppModule.provideHelper();
  }

  @Override
  public SettingsStore get() {
    // Creates a new store on every call, and throws NullPointerException if the module ever
    // returns null.
    return Preconditions.checkNotNull(AppModule.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

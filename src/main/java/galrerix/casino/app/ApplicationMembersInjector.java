/*
 * Field injection for MyApplication. injectMembers takes a SettingsStore from the provider and
 * writes it into the application's helper field through the static injectHelper. The components
 * also call injectHelper directly.
 */
package galrerix.casino.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.lanvodor.common.tracking.SettingsStore;

public final class ApplicationMembersInjector implements MembersInjector<MyApplication> {
  private final Provider<SettingsStore> helperProvider;

  public ApplicationMembersInjector(Provider<SettingsStore> helperProvider) {
    this.helperProvider = helperProvider;
  }

  public static MembersInjector<MyApplication> create(Provider<SettingsStore> helperProvider) {
    return new ApplicationMembersInjector(helperProvider);
  }

  @Override
  public void injectMembers(MyApplication instance) {
    // Asks the provider on every call. Whether the same store comes back depends on the provider;
    // a DoubleCheck wrapper returns one cached instance.
    injectHelper(instance, helperProvider.get());
  }

  public static void injectHelper(MyApplication instance, SettingsStore helper) {
    instance.helper = helper;
  }
}

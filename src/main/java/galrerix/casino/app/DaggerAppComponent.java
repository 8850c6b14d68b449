/*
 * Implementation of AppComponent. The constructor wraps HelperFactory in DoubleCheck so that every
 * injection from this component gets one shared SettingsStore. inject(MyApplication) writes that
 * store into the application's helper field. The two activity inject methods do nothing, since
 * those classes have no injected fields. Instances come only from Builder.build() or create().
 */
package galrerix.casino.app;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.lanvodor.common.tracking.SettingsStore;

public final class DaggerAppComponent implements AppComponent {
    private Provider<SettingsStore> helperProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static AppComponent create() {
        return new Builder().build();
    }

    private void initialize(final Builder builder) {
        // DoubleCheck caches the first SettingsStore it creates. This gives singleton scope per
        // component instance; a second component holds its own store.
        this.helperProvider = DoubleCheck.provider(HelperFactory.create());
    }

    @Override
    public void inject(MainActivity activity) {
        // This class is empty, no injection required
    }

    @Override
    public void inject(StartActivity activity) {
        // This class is empty, no injection required
    }

    @Override
    public void inject(MyApplication application) {
        injectApplication(application);
    }

    private MyApplication injectApplication(MyApplication instance) {
        // The provider is the cached one, so repeated injections assign the same object.
        ApplicationMembersInjector.injectHelper(instance, helperProvider.get());
        return instance;
    }

    public static final class Builder {
        private Builder() {
        }

        public AppComponent build() {
            return new DaggerAppComponent(this);
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
         */
        @Deprecated
        public Builder setAppModule(AppModule appModule) {
            // Throws on a null module but otherwise ignores it, because AppModule's provides
            // methods are static.
            Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}

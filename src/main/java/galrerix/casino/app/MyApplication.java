/*
 * Application class. Its parent's onCreate builds a DaggerMyApplicationComponent through
 * createComponent; setup injects the SettingsStore into helper, and getSettings hands it back to
 * the parent. onCreate then sets debug mode from testMode, enables Firebase Messaging auto-init
 * and starts NotificationReceiver.
 */
package galrerix.casino.app;

import dagger.Component;

import javax.inject.Inject;
import javax.inject.Singleton;

import galrerix.casino.vylkan.push_notification.NotificationReceiver;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lanvodor.common.log.LogUtil;
import com.lanvodor.common.tracking.SettingsStore;

public class MyApplication extends BaseApplication {
    private static AppComponent appComponent;

    @Inject SettingsStore helper;

    @Override
    public void onCreate() {
        super.onCreate();

        setDebug(AppConfig.testMode);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // Builds a second component, separate from the one getComponent() returns, so it carries
        // its own SettingsStore.
        appComponent = DaggerMyApplicationComponent.builder()
                .setAppModule(new AppModule())
                .build();
        LogUtil.logValues(LogUtil.TAG + "-rec","******** only log ***********");
        NotificationReceiver.init(getContext());
    }

    /**
     * Written by MainActivity's onResume and onPause.
     */
    public static boolean isForeground = false;

    @Component(modules = { AppModule.class })
    @Singleton
    public interface MyApplicationComponent extends AppComponent {
    }

    @Override
    protected AppComponent createComponent() {
        return DaggerMyApplicationComponent.builder().build();
    }

    @Override
    protected void setup() {
        getComponent().inject(this);
    }

    @Override
    protected SettingsStore getSettings() {
        // Null until setup has run the injection.
        return helper;
    }
}

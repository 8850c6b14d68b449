/*
 * Singleton-scoped Dagger component, built from AppModule, that injects the two activities and the
 * application object.
 */
package galrerix.casino.app;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = { AppModule.class })
@Singleton
public interface AppComponent {
    void inject(MainActivity activity);
    void inject(StartActivity activity);
    void inject(MyApplication application);
}

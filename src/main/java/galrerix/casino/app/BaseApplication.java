/*
 * Builds the app's component before handing control to the parent's onCreate, and exposes it
 * through getComponent().
 */
package galrerix.casino.app;

public abstract class BaseApplication extends com.lanvodor.common.tracking.BaseApplication {
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        // Assigned before super.onCreate() so that getComponent() is non-null for anything the
        // parent's onCreate runs. Before this point it returns null.
        appComponent = createComponent();
        super.onCreate();
    }

    protected abstract AppComponent createComponent();

    public AppComponent getComponent() {
        return appComponent;
    }
}

package galrerix.casino.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.azino777.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "azino";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "16.0";
}

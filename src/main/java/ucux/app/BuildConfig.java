package ucux.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.coinsight.hxw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hxw";
  public static final int VERSION_CODE = 120;
  public static final String VERSION_NAME = "4.0.908231";
}

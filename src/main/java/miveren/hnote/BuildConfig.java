/**
 * Automatically generated file. DO NOT MODIFY
 */
package miveren.hnote;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "miveren.hnote";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
}

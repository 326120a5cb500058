package com.melrirex.project628all_tablet_overseas;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.melrirex.project628all_tablet_overseas";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1014102001;
  public static final String VERSION_NAME = "1.0.20";
}

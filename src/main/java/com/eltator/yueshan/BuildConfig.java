package com.eltator.yueshan;

/**
 * Build constants, written by hand because the build has no Android Gradle plugin to generate
 * them. FLAVOR is compared with "production" (backend URL, WeChat app id) and BUILD_TYPE with
 * "debug" (player and push debug switches).
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.eltator.yueshan";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "develop";
  public static final int VERSION_CODE = 96;
  public static final String VERSION_NAME = "0.9.6";
}

package com.quasarix.otoreport;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.otoreport.geraikuota";
  public static final String BUILD_TYPE = "release";
  // Field from product flavor: geraikuota
  public static final String FLAVOR = "geraikuota";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "8.1";
}

package com.talranex.massage;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.talranex.massage";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "local";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.0.0.1204";
  public static final Boolean isGoogle = Boolean.parseBoolean("false");
}

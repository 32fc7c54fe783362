package com.zalvono.projectkailash;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zalvono.projectkailash";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "global";
  public static final int VERSION_CODE = 666;
  public static final String VERSION_NAME = "2.4.2";
  public static final String MIN_PROTOCOL_VERSION = "1.4";
  public static final String MAX_PROTOCOL_VERSION = "1.4";
}

package com.elvero.cqsf;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.yxgame.rxlcsfz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xy36_cqsf";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "3.0";
}

package com.bralavan.connect.res;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bralavan.connect.res";
  public static final String BUILD_TYPE = "release";
}

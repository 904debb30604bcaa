package com.ld.mian;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.ld.mian";

  public static final String BUILD_TYPE = "release";
}

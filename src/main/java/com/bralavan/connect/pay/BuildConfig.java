package com.bralavan.connect.pay;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bralavan.connect.pay";
  public static final String BUILD_TYPE = "release";
}

package com.evdatro.android.nfcpay.view;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.evdatro.android.nfcpay.view";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "payby";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.4";
}

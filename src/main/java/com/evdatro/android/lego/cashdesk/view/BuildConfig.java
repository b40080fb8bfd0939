package com.evdatro.android.lego.cashdesk.view;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.evdatro.android.lego.cashdesk.view";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "payby";
}

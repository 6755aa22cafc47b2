package com.dortatra.tv;

public final class BuildConfig {
  public static final String VERSION_NAME = "1.44.170-debug";
  public static final String UPDATE_CHANNEL = "official";
  public static final String BUILD_TYPE = "debug";

  public static final int VERSION_CODE = 570;

  /** App-update manifest URL. */
  public static final String UPDATE_MANIFEST_URL = "https://updates.example/version-official.json";
  public static final String DEMO_UPLOAD_URL = "";
  public static final String DEMO_UPLOAD_TOKEN = "";
  public static final String FLAVOR = "official";
  public static final String APPLICATION_ID = "com.dortatra.tv.official.debug";
  public static final boolean DEBUG = false;
}

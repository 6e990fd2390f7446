package com.cyroro.foloStudy;

public final class BuildConfig {

  public static final String APPLICATION_ID = "com.cyroro.foloStudy";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int SMALLEST_DESIGN_WIDTH = 375;
  public static final String FLAVOR = "prod";
  public static final String ENV_NAME = "prod";
  public static final String VERSION_NAME = "1.0.0";
  public static final int VERSION_CODE = 100;
  public static final String CUSTOM_CONFIG_ID = "custom_config_id_7678";
  public static final String BUILD_IN_RN_VERSION = "1.0.29";
}

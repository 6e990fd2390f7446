package com.cyroro.shared;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.cyroro.shared";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final String VERSION_NAME = "1.0.0";
  public static final String BASE_URL = "https://www.api-host.example/api/";
  public static final String CUSTOM_CONFIG_ID = "custom_config_id_7678";
  public static final String ENV_NAME = "prod";
  public static final String PROXY_BASE_URL = "http://203.0.113.10/api/";
}

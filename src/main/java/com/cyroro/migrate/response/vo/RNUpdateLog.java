/*
 * RN update entry: app code, minimum version and version, a URL, a description, and a platform of
 * PLATFORM_IOS (1) or PLATFORM_ANDROID (2).
 */
package com.cyroro.migrate.response.vo;

/**
 * Description: RN更新文件信息
 */
public class RNUpdateLog {
    public static final String RN_APP_CODE = "FoloStudyRN";
    public static final String RN_VAPP_VERSION = "1.0.0";
    public static final byte PLATFORM_IOS = 1;
    public static final byte PLATFORM_ANDROID = 2;
    public String appCode;
    public String minVersion;
    public String version;
    public String url;
    public String desc;
    public byte platform;
}

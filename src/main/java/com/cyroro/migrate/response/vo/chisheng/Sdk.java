package com.cyroro.migrate.response.vo.chisheng;

/**
 * All three fields are optional and stay null unless set.
 */
public class Sdk {

    /** 是哪款 SDK（选填） */
    public String source;
    /** SDK 版本号（选填） */
    public String version;
    /** 协议版本号（选填） */
    public String protocol;
}

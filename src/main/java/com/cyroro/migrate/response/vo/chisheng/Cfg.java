package com.cyroro.migrate.response.vo.chisheng;

/**
 * Fill only one of appKey and secretKey, per their notes; cloud and prof are nested objects.
 */
public class Cfg {
    /**
     *	Choice 1:
     *  e.g. 测试用的 appKey。正式开通的时候需要替换已申请的正式的 appKey。
     *  注意：请妥善保存，不要公开。一经确定，不可更改。不可按需替换。
     *	注意：appkey 与 userkey 只能选择其中之一填入｛｝
     */
    public String appKey;

    /**
     *	Choice 2:
     *  与appKey 对应的 userKey 。正式开通的时候需要替换已申请的正式的 userKey。
     *  注意：请妥善保存，不要公开。一经确定，不可更改。不可按需替换。
     *	注意：userKey 与 appkey 只能选择其中之一填入｛｝
     */
    public String secretKey;

    /** 数字证书， Provision是控制 APP 是否有启动引擎权限的证书 */
    public String provision;

    /** 云服务配置 */
    public Cloud cloud;

    /** 剖析入口 */
    public Prof prof;
}

package com.cyroro.migrate.receiver.vo;

/**
 * Description: 推送的内容, parsed from the push's extras JSON
 */
public class BasePushResponse {
    public String alert;
    public String linkUrl;
}

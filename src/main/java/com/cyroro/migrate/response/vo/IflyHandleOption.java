/*
 * Handling option for an ifly evaluation error code: TYPE_RETRY, TYPE_STOP or TYPE_SWITCH_RETRY,
 * plus a message.
 */
package com.cyroro.migrate.response.vo;

/**
 * Description: 讯飞评测错误码数据
 */
public class IflyHandleOption {
    public static final byte TYPE_RETRY = 1;
    public static final byte TYPE_STOP = 2;
    public static final byte TYPE_SWITCH_RETRY = 3;
    public byte type;
    public String message;
    
    public IflyHandleOption() {
    }
    
    public IflyHandleOption(byte type, String message) {
        this.type = type;
        this.message = message;
    }
}

/*
 * Handling option for one evaluation error code: type is TYPE_RETRY or TYPE_STOP, and a message
 * goes with it.
 */
package com.cyroro.migrate.response.vo;

/**
 * Description: 驰声评测错误码数据
 */
public class ChivoxHandleOption {
    public static final byte TYPE_RETRY = 1;
    public static final byte TYPE_STOP = 2;
    public byte type;
    public String message;
    
    public ChivoxHandleOption() {
    }
    
    public ChivoxHandleOption(byte type, String message) {
        this.type = type;
        this.message = message;
    }
}

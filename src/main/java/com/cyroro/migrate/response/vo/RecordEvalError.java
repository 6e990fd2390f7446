/*
 * Evaluation error entry with a mode, a handling type (retry, stop or switch-retry, the same
 * values as IflyHandleOption) and a message.
 */
package com.cyroro.migrate.response.vo;

/**
 * Description: 第三方评测错误码数据
 */
public class RecordEvalError {
    public static final byte TYPE_RETRY = 1;
    public static final byte TYPE_STOP = 2;
    public static final byte TYPE_SWITCH_RETRY = 3;
    public byte mode;
    public byte type;
    public String message;
    
    public RecordEvalError() {
    }
    
    /**
     * Parameters run mode, type, message, so swapping the two bytes still compiles but stores the
     * wrong values.
     */
    public RecordEvalError(byte mode, byte type, String message) {
        this.type = type;
        this.mode = mode;
        this.message = message;
    }

}

/*
 * Base response holding the request's signature and an error code with its message; the record,
 * media, file and parameter responses extend it and add their own payload fields.
 */
package com.cyroro.migrate.VAPPSdk.vo.response;

/**
 * @Description VApp响应基类
 * (所有VApp响应对象继承此类)
 */
public class BaseVappResponse {

    /**
     * 请求相应成功
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 请求错误
     */
    public static final int CODE_REQUEST_ERR = 400;

    /**
     * String类型,返回该请求对象__signature
     */
    public String __signature;

    /**
     * int类型,定义错误标识
     * 参见CODE_*
     */
    public int __errorCode;
    /**
     * String类型,内含错误详情描述
     */
    public String __errorStr;


    /**
     * Leaves __errorCode at the int default 0, which equals CODE_SUCCESS, so a response built this
     * way reads as a success.
     */
    public BaseVappResponse() {
    }

    public BaseVappResponse(String __signature) {
        this.__signature = __signature;
    }

    /**
     * Echoes the signature and sets the error pair together, for example code CODE_REQUEST_ERR
     * (400) with a message.
     */
    public BaseVappResponse(String __signature, int code, String msg) {
        this.__signature = __signature;
        this.__errorCode = code;
        this.__errorStr = msg;
    }

    /**
     * Sets only the error pair; __signature stays null.
     */
    public BaseVappResponse(int __errorCode, String __errorStr) {
        this.__errorCode = __errorCode;
        this.__errorStr = __errorStr;
    }
}

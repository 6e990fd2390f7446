package com.cyroro.migrate.network;

/**
 * Description: 客户端网络错误; a server's HTTP status is added to NETWORK_STATUS_EEROR's code.
 */
public enum NetworkError {
    NETWORK_STATUS_EEROR(10000, "网络请求失败"),
    NETWORK_RESPONSE_EEROR(20000, "数据解析失败"),
    NETWORK_ALIYUN_EEROR(30000, "文件上传服务不可用"),
    FILE_UPLOAD_SIZE_ERROR(30001, "文件过大");

    public final int code;
    public final String message;

    NetworkError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

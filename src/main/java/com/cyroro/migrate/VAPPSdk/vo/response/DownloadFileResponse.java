/*
 * Describes one stage of a download, and each stage has its own constructor: progress, finished
 * path, bare id, or error.
 */
package com.cyroro.migrate.VAPPSdk.vo.response;

/**
 * @Description 下载文件响应对象
 */
public class DownloadFileResponse extends BaseVappResponse {

    /**
     * String类型,下载时返回中间任务句柄,无其它作用
     */
    public String downloadId;

    /**
     * String类型,完成时返回本地文件路径
     */
    public String downloadFilePath;


    /**
     * float类型,返回下载进度
     */
    public float progress;


    /**
     * Progress update; downloadFilePath stays null.
     */
    public DownloadFileResponse(String requestId, float progress) {
        this.downloadId = requestId;
        this.progress = progress;
    }

    public DownloadFileResponse(String requestId, String downloadFilePath) {
        this.downloadId = requestId;
        this.downloadFilePath = "file://" + downloadFilePath;
    }

    public DownloadFileResponse(String requestId) {
        this.downloadId = requestId;
    }


    /**
     * Keeps the download id with the error code and message; the signature stays null.
     */
    public DownloadFileResponse(int code, String msg, String requestId) {
        this.downloadId = requestId;
        this.__errorCode = code;
        this.__errorStr = msg;
    }
}

/*
 * Reports an upload as progress, completion with the server file names, or an error. Each case is
 * tied to uploadId.
 */
package com.cyroro.migrate.VAPPSdk.vo.response;

import java.util.List;

/**
 * @Description 上传文件响应对象
 */
public class UploadFileResponse extends BaseVappResponse {

    /**
     * String类型,上传完成时返回服务器文件名
     */
    public String remoteFileName;
    /**
     * List<String>类型,上传完成时返回服务器文件名
     */
    public List<String> remoteFileNameList;

    /**
     * float类型,返回上传进度
     */
    public float progress;

    /**
     * 上传id
     */
    public String uploadId;


    public UploadFileResponse() {
    }

    /**
     * Error form: echoes the signature and sets the code, the message and the upload id.
     */
    public UploadFileResponse(String signature, int code, String msg, String uploadId) {
        super(signature, code, msg);
        this.uploadId = uploadId;
    }

    /**
     * Progress update; the signature and file names stay null.
     */
    public UploadFileResponse(float progress, String uploadId) {
        this.progress = progress;
        this.uploadId = uploadId;
    }

    /**
     * Echoes the signature with the upload id; the remote names are filled in separately.
     */
    public UploadFileResponse(String signature, String uploadId) {
        super(signature);
        this.uploadId = uploadId;
    }
}

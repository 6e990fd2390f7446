package com.cyroro.migrate.VAPPSdk.vo.request;

/**
 * @Description 下载文件请求类
 */
public class DownloadFileRequest extends BaseVappRequest {

    /**
     * String类型,下载的文件的URL
     */
    public String fileUrl;

}

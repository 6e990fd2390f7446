package com.cyroro.migrate.VAPPSdk.vo.request;

import java.util.List;

/**
 * @Description 上传文件请求对象
 */
public class UploadFileRequest extends BaseVappRequest {

    /**
     * String类型,携带file://头的文件绝对路径
     */
    public String localFilePath;

    /**
     * List<String>类型,携带file://头的文件绝对路径
     */
    public List<String> localFilePathList;

}

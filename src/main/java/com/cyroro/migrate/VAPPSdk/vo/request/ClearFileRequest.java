package com.cyroro.migrate.VAPPSdk.vo.request;

import java.util.List;

/**
 * @Description 清理文件请求类
 */
public class ClearFileRequest extends BaseVappRequest {

    /**
     * List<String>类型,需要清除的文件,不带file://头
     */
    public List<String> filePaths;

}

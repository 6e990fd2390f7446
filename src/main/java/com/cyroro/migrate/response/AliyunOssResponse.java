/*
 * Response entry holding a token together with a bucket name and a file name.
 */
package com.cyroro.migrate.response;

import com.cyroro.migrate.network.BaseResponse;

/**
 * Description: 阿里云OSS Token
 */
public class AliyunOssResponse extends BaseResponse {
    public String token;
    public String bucketName;
    public String fileName;
}

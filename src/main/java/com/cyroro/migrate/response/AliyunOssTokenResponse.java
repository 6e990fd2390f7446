/*
 * Response holding an access key id and secret, a security token and a duration in seconds.
 */
package com.cyroro.migrate.response;

import com.cyroro.migrate.network.BaseResponse;

/**
 * Description: 阿里云OSS Token
 */
public class AliyunOssTokenResponse extends BaseResponse {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public long durationSeconds;
}

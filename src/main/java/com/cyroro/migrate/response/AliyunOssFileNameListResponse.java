/*
 * Server response carrying a list of OSS entries, each holding a token, bucket name and file name.
 */
package com.cyroro.migrate.response;

import com.cyroro.migrate.network.BaseResponse;

import java.util.List;

/**
 * Description: 阿里云OSS TokenList
 */
public class AliyunOssFileNameListResponse extends BaseResponse {
    public List<AliyunOssResponse> responseList;
}

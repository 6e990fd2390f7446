/*
 * Speech recognition response carrying an app key and an access token with its expiry time.
 */
package com.cyroro.migrate.response;

import com.cyroro.migrate.network.BaseResponse;
import com.cyroro.migrate.response.vo.AccessToken;

/**
 * Description: 阿里云语音识别
 */
public class AliyunRecognizeTokenResponse extends BaseResponse {
    public String appKey;
    public AccessToken accessToken;
}

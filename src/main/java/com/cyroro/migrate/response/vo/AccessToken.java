/*
 * Speech recognition access token paired with its expiry time.
 */
package com.cyroro.migrate.response.vo;

/**
 * Description: 语音识别访问令牌
 */
public class AccessToken {
    public String token;
    public long expireTime;
}

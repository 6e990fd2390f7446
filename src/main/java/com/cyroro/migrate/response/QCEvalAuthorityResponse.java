/*
 * Evaluation access response: a secret id and key, a session token and a duration in seconds.
 */
package com.cyroro.migrate.response;

import com.cyroro.migrate.network.BaseResponse;

/**
 * Description: 腾讯评测权限
 */
public class QCEvalAuthorityResponse extends BaseResponse {
    public String secretId;
    public String secretKey;
    public String sessionToken;
    public long durationSeconds;
}

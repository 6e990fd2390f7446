/*
 * Response that carries a User-Agent string; the error code stays 0.
 */
package com.cyroro.migrate.VAPPSdk.vo.response;

public class UserAgentResponse extends BaseVappResponse {
    /**
     * String类型,User-Agent信息
     */
    public String userAgent;

    public UserAgentResponse() {
    }

    public UserAgentResponse(String userAgent) {
        this.userAgent = userAgent;
    }
}

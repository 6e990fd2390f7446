/*
 * Response that wraps the open parameters, meaning the page type and its data.
 */
package com.cyroro.migrate.VAPPSdk.vo.response;

import com.cyroro.migrate.VAPPSdk.vo.VAppOpenParams;

public class VAppParamsResponse extends BaseVappResponse {

    public VAppOpenParams data;

    public VAppParamsResponse() {
    }

    public VAppParamsResponse(VAppOpenParams data) {
        this.data = data;
    }
}

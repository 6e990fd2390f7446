/*
 * App update check response; hasUpdate is a boxed Boolean, so check it for null before unboxing.
 */
package com.cyroro.migrate.response;

import com.cyroro.migrate.network.BaseResponse;

/**
 * Description: App 更新信息返回
 */
public class UpdateCheckResponse extends BaseResponse {
    public Boolean hasUpdate;
    public String downloadAddress;
    public String updateTitle;
    public String updateDetail;
}

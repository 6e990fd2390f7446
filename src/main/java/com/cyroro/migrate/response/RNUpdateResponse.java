/*
 * Response telling whether an update exists, whether it is forced, and the RN update log entry.
 */
package com.cyroro.migrate.response;

import com.cyroro.migrate.network.BaseResponse;
import com.cyroro.migrate.response.vo.RNUpdateLog;

/**
 * Description: RN更新信息返回
 */
public class RNUpdateResponse extends BaseResponse {
    public boolean hasUpdate;
    public boolean forceUpdate;
    public RNUpdateLog rnUpdateLog;
}

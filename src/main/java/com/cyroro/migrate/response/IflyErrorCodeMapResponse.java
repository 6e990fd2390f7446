/*
 * Response mapping evaluation error codes to options that retry, stop or switch-retry, each with a
 * message.
 */
package com.cyroro.migrate.response;

import com.cyroro.migrate.network.BaseResponse;
import com.cyroro.migrate.response.vo.IflyHandleOption;

import java.util.Map;

/**
 * Description: 讯飞评测错误码
 */
public class IflyErrorCodeMapResponse extends BaseResponse {
    public Map<Integer, IflyHandleOption>  errorCodeMap;
}

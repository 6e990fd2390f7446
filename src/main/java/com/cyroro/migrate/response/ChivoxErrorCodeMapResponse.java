/*
 * Response mapping numeric evaluation error codes to a handling option, each giving retry or stop
 * plus a message.
 */
package com.cyroro.migrate.response;

import com.cyroro.migrate.network.BaseResponse;
import com.cyroro.migrate.response.vo.ChivoxHandleOption;

import java.util.Map;

/**
 * Description: 驰声评测错误码
 */
public class ChivoxErrorCodeMapResponse extends BaseResponse {
    public Map<Integer, ChivoxHandleOption> errorCodeMap;
}

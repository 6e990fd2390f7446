/*
 * Carries an error code, message, extras and dialog as a response object, so failures can be
 * passed as responses.
 */
package com.cyroro.migrate.network;

import com.cyroro.migrate.response.vo.AppDialog;
import com.cyroro.migrate.response.vo.ExtraExceptionInfo;

public class BaseException extends BaseResponse {
    public int code;
    public String message;
    public ExtraExceptionInfo extras;

    public AppDialog appDialog;

    public BaseException(NetworkError error) {
        super();
        this.code = error.code;
        this.message = error.message;
    }

    public BaseException(int code, String message) {
        super();
        // The stored code is NETWORK_STATUS_EEROR's code plus the given code, not the given code
        // alone.
        this.code = NetworkError.NETWORK_STATUS_EEROR.code + code;
        this.message = message;
    }

    public BaseException() {
        super();
    }
}

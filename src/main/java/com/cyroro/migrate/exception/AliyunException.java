/*
 * Error type for OSS upload failures; its one constructor always passes code 10001 to
 * BaseException.
 */
package com.cyroro.migrate.exception;

import com.cyroro.migrate.network.BaseException;

public class AliyunException extends BaseException {
    public static final int ALIYUN_ERROR_CODE = 10001;

    public AliyunException(String message) {
        super(ALIYUN_ERROR_CODE, message);
    }
}

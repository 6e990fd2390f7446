/*
 * Callbacks that receive a parsed response of the given type or a failure.
 */
package com.cyroro.migrate.network;

public interface RequestListener<JsonClass extends BaseResponse> {
    void onFailure(BaseException exception, Throwable throwable);

    void onSuccess(JsonClass jsonClass);
}

/*
 * Request callbacks with an extra hook for progress on the request.
 */
package com.cyroro.migrate.network;

public interface ProgressRequestListener<JsonClass extends BaseResponse>
        extends RequestListener<JsonClass> {

    void onProgress(float progress);
}

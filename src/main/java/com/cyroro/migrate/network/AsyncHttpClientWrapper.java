/*
 * Adapts loopj's callback clients to RequestListener and DownloadListener. startGetRequest and
 * startPostRequest pass each call to the wrapped client with a handler from responseHandler. That
 * handler parses a 2xx body into the requested BaseResponse type and turns a failure into a
 * BaseException, taken from the error body when it carries a nonzero code. startDownloadRequest
 * streams into a file and reports progress as a fraction. The stored context goes with every call.
 */
package com.cyroro.migrate.network;

import android.content.Context;
import android.os.Looper;

import com.cyroro.shared.util.JsonUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * Runs one request on the given loopj client and parses the reply into JsonClass. With a
 * SyncHttpClient the listener is called before the start method returns.
 */
public class AsyncHttpClientWrapper<JsonClass extends BaseResponse> {
    /**
     * Either an AsyncHttpClient or a SyncHttpClient; responseHandler checks which.
     */
    private final AsyncHttpClient client;
    private final Context context;

    public AsyncHttpClientWrapper(AsyncHttpClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    public void startGetRequest(String url, RequestParams params, Class<JsonClass> jsonClass,
                                RequestListener<JsonClass> listener) {
        // The handler is built on the calling thread, so the Looper check in responseHandler
        // applies to this thread.
        client.get(context, url, params, responseHandler(jsonClass, listener));
    }

    public void startPostRequest(String url, RequestParams params, Class<JsonClass> jsonClass,
                                 RequestListener<JsonClass> listener) {
        client.post(context, url, params, responseHandler(jsonClass, listener));
    }

    /**
     * Saves target (a URL) into the file filename.
     */
    public void startDownloadRequest(String target, String filename, boolean renameTargetFileIfExists,
                                     DownloadListener listener) {
        // Parent directories are created before the handler writes to the file; a bare file name
        // has no parent and is left as it is.
        File file = new File(filename);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // false means the file is overwritten, not appended to; with renameTargetFileIfExists,
        // loopj may choose a new name, so the File passed to onSuccess can differ from filename.
        client.get(context, target, new FileAsyncHttpResponseHandler(file, false, renameTargetFileIfExists) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
                // The error code is the HTTP status, for example 404, with the generic network
                // message.
                listener.onFailure(new BaseException(statusCode, NetworkError.NETWORK_STATUS_EEROR.message), throwable);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // When the length is unknown, totalSize is 0 or less and no progress is sent; for
                // example, 512 of 2048 bytes gives 0.25.
                if (totalSize > 0) {
                    listener.onProgress((float) bytesWritten / totalSize);
                }
            }
        });
    }

    private TextHttpResponseHandler responseHandler(Class<JsonClass> jsonClass, RequestListener<JsonClass> listener) {
        // loopj makes each handler on a Looper thread; the sync client then answers on the calling
        // thread itself, so a calling thread without a Looper gets one that never loops.
        if (client instanceof SyncHttpClient && Looper.myLooper() == null) {
            Looper.prepare();
        }
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JsonClass response;
                // A parse exception and a null result both end as NETWORK_RESPONSE_EEROR; only the
                // first passes an exception on.
                try {
                    response = JsonUtil.jsonStr2Obj(responseString, jsonClass);
                } catch (Exception e) {
                    listener.onFailure(new BaseException(NetworkError.NETWORK_RESPONSE_EEROR), e);
                    return;
                }
                if (response == null) {
                    listener.onFailure(new BaseException(NetworkError.NETWORK_RESPONSE_EEROR), null);
                    return;
                }
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The server answers errors as {code, message}; anything else keeps the status.
                BaseException exception = null;
                try {
                    exception = JsonUtil.jsonStr2Obj(responseString, BaseException.class);
                } catch (Exception ignored) {
                }
                // A body that is empty, is not JSON, or lacks a code leaves code 0, so the HTTP
                // status is used instead, for example 500.
                if (exception == null || exception.code == 0) {
                    exception = new BaseException(statusCode, NetworkError.NETWORK_STATUS_EEROR.message);
                }
                listener.onFailure(exception, throwable);
            }
        };
    }
}

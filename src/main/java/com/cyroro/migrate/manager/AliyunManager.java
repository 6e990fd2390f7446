/*
 * Uploads local files to Alibaba Cloud OSS through one lazily created shared instance built on the
 * application context. The OSS client first gets credentials from an STS federation provider
 * backed by NetworkManager; if fetching that token fails, the client is switched to a custom
 * signer that asks the server to sign each request. uploadFile either asks the server for the
 * storage name and bucket first or takes them directly. uploadFileToAliyunOss then checks the size
 * limit, starts an async put and posts progress, success and failure back to the main thread. Each
 * started task is collected in taskList.
 */
package com.cyroro.migrate.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;
import com.cyroro.migrate.exception.AliyunException;
import com.cyroro.migrate.network.BaseException;
import com.cyroro.migrate.network.NetworkError;
import com.cyroro.migrate.network.ProgressRequestListener;
import com.cyroro.migrate.network.RequestListener;
import com.cyroro.migrate.response.AliyunOssResponse;
import com.cyroro.migrate.response.AliyunOssTokenResponse;
import com.cyroro.migrate.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;

public class AliyunManager {
    private final String TAG = "AliyunManager";
    /**
     * The setting folo.ossEndpoint (a system property) points it at another OSS server.
     */
    public static final String endpoint = System.getProperty("folo.ossEndpoint", "https://oss-cn-beijing.aliyuncs.com");
    /**
     * Limit in bytes: 500 * 1024 * 1024 = 524,288,000; uploadFileToAliyunOss rejects any file
     * strictly larger than this.
     */
    public static final int MAX_UPLOAD_LENGTH = 500 * 1024 * 1024;  // 500mb
    private final NetworkManager networkManager;

    /**
     * Fallback credential source; it is installed on the client only after a federation token
     * request fails.
     */
    private final OSSCustomSignerCredentialProvider customCredentialProvider;

    // 使用STS
    private final OSSFederationCredentialProvider federationCredentialProvider;

    private final OSS oss;

    /**
     * Every started put task is appended here; the list is synchronized so concurrent uploads can
     * add to it without corrupting it.
     */
    private final List<OSSAsyncTask> taskList;  //OSS任务列表

    private static AliyunManager aliyunManager = null;

    /**
     * Double-checked lazy creation: the instance is built once from Utils.getApp(), so callers
     * never pass a Context.
     */
    public static AliyunManager getInstance() {
        if (aliyunManager == null) {
            synchronized (AliyunManager.class) {
                if (aliyunManager == null) {
                    aliyunManager = new AliyunManager(Utils.getApp());
                }
            }
        }
        return aliyunManager;
    }

    private AliyunManager(Context context) {
        networkManager = NetworkManager.getInstance();
        customCredentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                StringBuilder stringBuilder = new StringBuilder();
                Semaphore semaphore = new Semaphore(0);
                networkManager.getAliyunOssTokenOld(content, new RequestListener<AliyunOssResponse>() {
                    @Override
                    public void onSuccess(AliyunOssResponse response) {
                        stringBuilder.append(response.token);
                        semaphore.release();
                    }

                    @Override
                    public void onFailure(BaseException exception, Throwable throwable) {
                        semaphore.release();
                    }
                });
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (stringBuilder.length() > 0) {
                    return stringBuilder.toString();
                }
                return null;
            }
        };
        federationCredentialProvider = new OSSFederationCredentialProvider() {

            @Override
            public OSSFederationToken getFederationToken() {
                // Prepares a Looper only when the thread has none, because calling Looper.prepare
                // on a thread that already has one throws.
                if (Looper.myLooper() == null) Looper.prepare();  //当前线程没有Looper时先准备
                // One-element array lets the anonymous listener write the token back; the method
                // returns whatever it holds once getAliyunOssToken has returned.
                final OSSFederationToken[] result = {null};

                networkManager.getAliyunOssToken(new RequestListener<AliyunOssTokenResponse>() {
                    @Override
                    public void onSuccess(AliyunOssTokenResponse response) {
                        // Expiration is absolute epoch seconds: for example, now at 1,000,000 s
                        // plus a durationSeconds of 3600 gives 1,003,600.
                        result[0] = new OSSFederationToken(response.accessKeyId, response.accessKeySecret,
                                response.securityToken, System.currentTimeMillis() / 1000 + response.durationSeconds);
                    }

                    @Override
                    public void onFailure(BaseException exception, java.lang.Throwable throwable) {
                        // On failure the client stops using STS and signs later requests through
                        // customCredentialProvider instead; result[0] stays null.
                        AliyunManager.this.oss.updateCredentialProvider(customCredentialProvider);
                    }
                });
                return result[0];
            }
        };

        //构造OSSConfig
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次。
        OSSLog.enableLog();
        oss = new OSSClient(context, endpoint, federationCredentialProvider, conf);
        taskList = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Two-step upload: the server first chooses the storage file name and bucket for this local
     * path, then the file goes to OSS under those values. A failure in the first step is logged
     * and forwarded to the listener unchanged.
     */
    public void uploadFile(String localFileName, ProgressRequestListener<AliyunOssResponse> listener) {
        if (networkManager == null) {
            listener.onFailure(new BaseException(NetworkError.NETWORK_ALIYUN_EEROR), null);
            return;
        }
        networkManager.getAliyunOssFilename(localFileName, new RequestListener<AliyunOssResponse>() {
            @Override
            public void onSuccess(AliyunOssResponse response) {
                uploadFileToAliyunOss(localFileName, response.fileName, response.bucketName, listener);
            }

            @Override
            public void onFailure(BaseException exception, Throwable throwable) {
                Log.d("NetworkManager", exception.message);
                listener.onFailure(exception, throwable);
            }
        });
    }

    /**
     * Skips the server lookup when the caller already knows the storage name and bucket.
     */
    public void uploadFile(String localFileName, String storageFilename, String bucketName, ProgressRequestListener<AliyunOssResponse> listener) {
        uploadFileToAliyunOss(localFileName, storageFilename, bucketName, listener);
    }

    private void uploadFileToAliyunOss(String localFileName, String storageFilename, String bucketName, ProgressRequestListener<AliyunOssResponse> listener) {
        if (oss == null) {
            listener.onFailure(new BaseException(NetworkError.NETWORK_ALIYUN_EEROR), null);
            return;
        }
        // File.length returns 0 for a missing file, so a bad path passes the size check and is
        // only reported through the SDK callback.
        long fileSize = new File(localFileName).length();
        if (fileSize > MAX_UPLOAD_LENGTH) {
            // file length limit 500mb
            listener.onFailure(new BaseException(NetworkError.FILE_UPLOAD_SIZE_ERROR), null);
            return;
        }
        // All listener callbacks below are posted to the main looper, so listeners can touch UI
        // directly.
        Handler handler = new Handler(Looper.getMainLooper());
        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(bucketName, storageFilename, localFileName);
        put.setProgressCallback((request, currentSize, totalSize) -> handler.post(() -> {
            Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            // The fraction is clamped to [0, 1]; for example, 250 of 1000 bytes reports 0.25.
            listener.onProgress(Math.max(0f, Math.min(1f, (float) currentSize / totalSize)));
        }));
        OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handler.post(() -> {
                    Log.d("PutObject", "UploadSuccess");
                    AliyunOssResponse aliyunOssResponse = new AliyunOssResponse();
                    aliyunOssResponse.fileName = storageFilename;
                    aliyunOssResponse.bucketName = bucketName;
                    listener.onSuccess(aliyunOssResponse);
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                handler.post(() -> {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        // A cancelled upload only shows a toast; the listener receives neither
                        // success nor failure.
                        if (clientExcepion.isCanceledException()) {
                            ToastUtils.showShort(Utils.getApp().getString(R.string.st_string_id182));
                        } else {
                            listener.onFailure(new AliyunException(clientExcepion.getMessage()), null);
                        }
                        return;
                    }
                    // Service errors log the OSS error code, request id and host id, then pass the
                    // raw server message on as an AliyunException.
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        listener.onFailure(new AliyunException(serviceException.getRawMessage()), null);
                    }
                });
            }
        });
        taskList.add(task);
    }
}

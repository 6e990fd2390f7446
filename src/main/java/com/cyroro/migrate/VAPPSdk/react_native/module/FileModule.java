package com.cyroro.migrate.VAPPSdk.react_native.module;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.cyroro.migrate.R;
import com.cyroro.migrate.VAPPSdk.vo.request.ClearFileRequest;
import com.cyroro.migrate.VAPPSdk.vo.request.DownloadFileRequest;
import com.cyroro.migrate.VAPPSdk.vo.request.UploadFileRequest;
import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse;
import com.cyroro.migrate.VAPPSdk.vo.response.DownloadFileResponse;
import com.cyroro.migrate.VAPPSdk.vo.response.UploadFileResponse;
import com.cyroro.migrate.manager.AliyunManager;
import com.cyroro.migrate.manager.GlobalSettingManager;
import com.cyroro.migrate.manager.NetworkManager;
import com.cyroro.migrate.network.BaseException;
import com.cyroro.migrate.network.DownloadListener;
import com.cyroro.migrate.network.ProgressRequestListener;
import com.cyroro.migrate.network.RequestListener;
import com.cyroro.migrate.response.AliyunOssFileNameListResponse;
import com.cyroro.migrate.response.AliyunOssResponse;
import com.cyroro.shared.util.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.StringUtils;

public class FileModule extends BaseRNModule {
    /**
     * AliyunManager singleton used by upload; uploadBatch takes its own reference inside its
     * worker.
     */
    AliyunManager aliyunManager;

    public FileModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        aliyunManager = AliyunManager.getInstance();
    }

    /**
     * 上传文件
     *
     * @param jsonRequest { localFilePath: "" }
     */
    @ReactMethod
    public void upload(String jsonRequest, Callback callback) {
        // If the JSON gives no request or an empty localFilePath, the method does nothing, so the
        // callback is never invoked.
        UploadFileRequest request = JsonUtil.jsonStr2Obj(jsonRequest, UploadFileRequest.class);
        if (request != null && StringUtils.isNotEmpty(request.localFilePath)) {
            // The id goes to JS through the callback before the path is checked, so even a
            // rejected path yields an id, which the following fail event carries.
            final String uploadId = UUID.randomUUID().toString();
            invokeCallback(callback, new UploadFileResponse(request.__signature, uploadId));
            sendEvent("folo::uploadFileStart", new UploadFileResponse(request.__signature, uploadId));

            // Only file URIs are accepted, and the error goes out as an event because the callback
            // has already been used.
            if (!request.localFilePath.startsWith("file://")) {
                sendEvent("folo::uploadFileFail",
                        new UploadFileResponse(request.__signature, -1, Utils.getApp().getString(R.string.st_string_id1420), uploadId));
                return;
            }
            aliyunManager.uploadFile(request.localFilePath.substring(7), new ProgressRequestListener<AliyunOssResponse>() {
                @Override
                public void onProgress(float progress) {
                    sendEvent("folo::uploadFileProgress", new UploadFileResponse(progress, uploadId));
                }

                @Override
                public void onSuccess(AliyunOssResponse data) {
                    // Completion reports the remote file name the upload produced, paired with the
                    // upload id.
                    UploadFileResponse uploadFileResponse = new UploadFileResponse();
                    uploadFileResponse.uploadId = uploadId;
                    uploadFileResponse.remoteFileName = data.fileName;
                    sendEvent("folo::uploadFileComplete", uploadFileResponse);
                }

                @Override
                public void onFailure(BaseException exception, Throwable error) {
                    // Without a BaseException the event carries code -1 and a fixed localized
                    // message instead of the code and text from the exception.
                    if (exception != null) {
                        sendEvent("folo::uploadFileFail",
                                new UploadFileResponse(request.__signature, exception.code, exception.message, uploadId));
                    } else {
                        sendEvent("folo::uploadFileFail",
                                new UploadFileResponse(request.__signature, -1, Utils.getApp().getString(R.string.st_string_id1421), uploadId));
                    }
                }
            });
        }
    }

    /**
     * 批量上传文件
     *
     * @param jsonRequest { localFilePathList: [] }
     */
    @ReactMethod
    public void uploadBatch(String jsonRequest, Callback callback) {
        UploadFileRequest request =
                JsonUtil.jsonStr2Obj(jsonRequest, UploadFileRequest.class);
        // A missing request or an empty path list produces no callback and no events.
        if (request != null && !CollectionUtils.isEmpty(request.localFilePathList)) {
            final String uploadId = UUID.randomUUID().toString();
            invokeCallback(callback, new UploadFileResponse(request.__signature, uploadId));
            sendEvent("folo::uploadFileStart", new UploadFileResponse(request.__signature, uploadId));
            for (int i = 0; i < request.localFilePathList.size(); i++) {
                String path = request.localFilePathList.get(i);
                if (!path.startsWith("file://")) {
                    sendEvent("folo::uploadFileFail",
                            new UploadFileResponse(request.__signature, -1, Utils.getApp().getString(R.string.st_string_id1420), uploadId));
                    return;
                }
                request.localFilePathList.set(i, path.substring(7));
            }
            // Uploads are started through this main-looper handler, and the final outcome event is
            // posted through it too.
            final Handler handler = new Handler(Looper.getMainLooper());
            // Released once by the worker after all uploads are queued, or skipped after a failed
            // lookup. The waiting thread blocks on it, so it reads uploadTask only after the count
            // is final.
            final Semaphore doAfterGetOssFileList = new Semaphore(0);
            // Gets one permit per finished upload, released on success and failure alike, so the
            // number of acquires by the waiter matches uploadTask.
            final Semaphore doAfterEveryFileUpload = new Semaphore(0);
            // One-element arrays let the lambdas and listeners change the count and the failure
            // flag, because captured locals must be effectively final.
            final int[] uploadTask = {0};
            final boolean[] fail = {false};
            // progressList holds each file's latest progress by index. ossResponseList and
            // remoteFileNameList are filled from the name lookup.
            final ArrayList<Float> progressList = new ArrayList<>();
            final ArrayList<AliyunOssResponse> ossResponseList = new ArrayList<>();
            final List<String> remoteFileNameList = new ArrayList<>();
            ThreadUtils.getCachedPool().execute(() -> {
                NetworkManager networkManager = NetworkManager.getInstance();
                AliyunManager aliyunManager = AliyunManager.getInstance();
                // Asks for one OSS target per local path. Index i of the response list is paired
                // with local path i below, so the lookup must return entries in the same order and
                // number.
                networkManager.getOssFileNameList(request.localFilePathList, new RequestListener<AliyunOssFileNameListResponse>() {
                    @Override
                    public void onSuccess(AliyunOssFileNameListResponse data) {
                        ossResponseList.addAll(data.responseList);
                        // Each file starts at progress 0 so that the average below also counts
                        // files that have not reported yet.
                        for (AliyunOssResponse item : ossResponseList) {
                            remoteFileNameList.add(item.fileName);
                            progressList.add(0f);
                        }
                    }

                    @Override
                    public void onFailure(BaseException exception, Throwable error) {
                        fail[0] = true;
                    }
                });

                // The flag and the lists are read as soon as getOssFileNameList returns, so its
                // listener's results must be in place by then. After a failed lookup uploadTask
                // stays 0, and the waiter goes straight to the fail event.
                if (!fail[0]) {
                    for (int i = 0; i < request.localFilePathList.size(); i++) {
                        final int finalI = i;
                        final AliyunOssResponse ossResponse = ossResponseList.get(i);
                        // Counted before the post so that the total is complete when
                        // doAfterGetOssFileList is released.
                        uploadTask[0]++;
                        handler.post(() -> {
                            aliyunManager.uploadFile(request.localFilePathList.get(finalI),
                                    ossResponse.fileName,
                                    ossResponse.bucketName,
                                    new ProgressRequestListener<AliyunOssResponse>() {
                                        @Override
                                        public void onProgress(float progress) {
                                            // Overall progress is the mean over all files, e.g.
                                            // three files at 1.0, 0.5 and 0 give 1.5 / 3 = 0.5.
                                            progressList.set(finalI, progress);
                                            float progressSum = 0;
                                            for (int j = 0; j < progressList.size(); j++)
                                                progressSum += progressList.get(j);
                                            sendEvent("folo::uploadFileProgress",
                                                    new UploadFileResponse(progressSum / progressList.size(),
                                                            uploadId));
                                        }

                                        @Override
                                        public void onSuccess(AliyunOssResponse data) {
                                            doAfterEveryFileUpload.release();
                                        }

                                        @Override
                                        public void onFailure(BaseException exception, Throwable error) {
                                            // A failure still releases a permit so the waiter's
                                            // count is met, and the flag turns the final event
                                            // into a failure.
                                            fail[0] = true;
                                            doAfterEveryFileUpload.release();
                                        }
                                    });
                        });
                    }
                }

                doAfterGetOssFileList.release();
            });

            // Waits on a pool thread because the uploads run from the main looper, and blocking
            // that thread would hold them up.
            ThreadUtils.getCachedPool().execute(() -> {
                try {
                    doAfterGetOssFileList.acquire();
                } catch (InterruptedException e) {
                    // On interrupt the stack trace is printed and waiting moves on to the next
                    // step.
                    e.printStackTrace();
                }
                // With three files uploadTask is 3, so this takes three permits, one per finished
                // upload, before reporting.
                for (int i = 0; i < uploadTask[0]; i++) {
                    try {
                        doAfterEveryFileUpload.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // The outcome goes out once, after all files. Any failure gives a single fail
                // event; otherwise the complete event carries the remote names in lookup order.
                handler.post(() -> {
                    if (fail[0]) {
                        sendEvent("folo::uploadFileFail",
                                new UploadFileResponse(request.__signature, -1, Utils.getApp().getString(R.string.st_string_id1421), uploadId));
                    } else {
                        UploadFileResponse uploadResponse = new UploadFileResponse();
                        uploadResponse.uploadId = uploadId;
                        uploadResponse.remoteFileNameList = remoteFileNameList;
                        sendEvent("folo::uploadFileComplete", uploadResponse);
                    }
                });
            });
        }
    }

    /**
     * 下载文件
     *
     * @param jsonRequest { fileUrl: "http|https" }
     */
    @ReactMethod
    public void download(String jsonRequest, Callback callback) {
        // A missing request or an empty fileUrl returns without invoking the callback.
        DownloadFileRequest request = JsonUtil.jsonStr2Obj(jsonRequest, DownloadFileRequest.class);
        if (request != null && StringUtils.isNotEmpty(request.fileUrl)) {
            // Unlike upload, a bad scheme is reported through the callback with code -1, and no id
            // or event is produced.
            if (!request.fileUrl.startsWith("http://") && !request.fileUrl.startsWith("https://")) {
                BaseVappResponse response = new BaseVappResponse(-1, Utils.getApp().getString(R.string.st_string_id1473));
                invokeCallback(callback, response);
                return;
            }
            final String downloadId = UUID.randomUUID().toString();
            invokeCallback(callback, new DownloadFileResponse(downloadId));
            // GlobalSettingManager derives the save location from the URL, and the same path is
            // returned to JS on completion.
            final String downloadFilePath = GlobalSettingManager.GetDownloadSavePath(request.fileUrl);
            sendEvent("folo::downloadFileStart", new DownloadFileResponse(downloadId));
            NetworkManager.getInstance()
                    .downloadFile(request.fileUrl, downloadFilePath, false, new DownloadListener() {
                        @Override
                        public void onSuccess(File data) {
                            DownloadFileResponse response = new DownloadFileResponse(downloadId, downloadFilePath);
                            sendEvent("folo::downloadFileComplete", response);
                        }

                        @Override
                        public void onFailure(BaseException exception, Throwable error) {
                            // The code and message come from the BaseException handed to this
                            // listener.
                            sendEvent("folo::downloadFileFail",
                                    new DownloadFileResponse(exception.code, exception.message, downloadId));
                        }

                        @Override
                        public void onProgress(float progress) {
                            sendEvent("folo::downloadFileProgress", new DownloadFileResponse(downloadId, progress));
                        }
                    });
        }
    }

    /**
     * 清除本地文件
     *
     * @param jsonRequest { filePaths: [] }
     */
    @ReactMethod
    public void clearLocalFile(String jsonRequest, Callback callback) {
        ClearFileRequest request = JsonUtil.jsonStr2Obj(jsonRequest, ClearFileRequest.class);
        // A missing request or an empty filePaths list is answered with an error; a full pass is
        // answered with a default BaseVappResponse.
        if (request != null && !CollectionUtils.isEmpty(request.filePaths)) {
            for (String filePath : request.filePaths) {
                if (filePath.startsWith("file://")) {
                    FileUtils.delete(filePath.substring(7));
                } else {
                    invokeCallback(callback, new BaseVappResponse(-1, Utils.getApp().getString(R.string.st_string_id1474) + filePath));
                    return;
                }
            }
            invokeCallback(callback, new BaseVappResponse());
        } else {
            invokeCallback(callback, new BaseVappResponse(-1, Utils.getApp().getString(R.string.st_string_id1475)));
        }
    }

    @Nonnull
    @Override
    public String getName() {
        // Name under which React Native exposes this module to JavaScript.
        return "FoloFile";
    }
}

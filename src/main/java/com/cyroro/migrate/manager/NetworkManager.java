/*
 * Builds three loopj HTTP clients inside a lazily created singleton and sends the app's backend
 * API calls through them. Each API method except downloadFile starts from getDefaultParams, which
 * adds a fixed config id and the signed-in user's token. It then resolves its path against the
 * base URL from GlobalSettingManager and passes the client, params, response class and listener to
 * a new AsyncHttpClientWrapper. asyncHttpClient and syncHttpClient carry ordinary calls with
 * 30-second timeouts, and downloadHttpClient carries downloads with five-minute timeouts. The
 * version and device headers are set at construction, and getInstance adds the Accept-Language
 * header to all three clients on every call.
 */
package com.cyroro.migrate.manager;

import android.content.Context;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.network.AsyncHttpClientWrapper;
import com.cyroro.migrate.network.BaseException;
import com.cyroro.migrate.network.DownloadListener;
import com.cyroro.migrate.network.RequestListener;
import com.cyroro.migrate.response.AliyunOssFileNameListResponse;
import com.cyroro.migrate.response.AliyunOssResponse;
import com.cyroro.migrate.response.AliyunOssTokenResponse;
import com.cyroro.migrate.response.AliyunRecognizeTokenResponse;
import com.cyroro.migrate.response.QCEvalAuthorityResponse;
import com.cyroro.migrate.response.RNUpdateResponse;
import com.cyroro.migrate.response.StudentInfoResponse;
import com.cyroro.migrate.response.UpdateCheckResponse;
import com.cyroro.migrate.utils.LanguageSwitchUtil;
import com.cyroro.shared.data.User;
import com.cyroro.shared.data.UserRepository;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.EntryPointAccessors;
import dagger.hilt.components.SingletonComponent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求管理类
 */

public class NetworkManager {

    /**
     * Hilt entry point that lets this class reach the UserRepository in the application's
     * singleton component, because the class is created with new and not by injection.
     */
    @EntryPoint
    @InstallIn(SingletonComponent.class)
    interface UserRepositoryProviderEntryPoint {
        UserRepository userRepository();
    }

    /**
     * Looks the repository up through the current application on every call.
     */
    private UserRepository getUserRepository(){
        // Each call goes back to the Hilt singleton component through the application from
        // Utils.getApp(), and getDefaultParams makes two such calls per request.
        return EntryPointAccessors.fromApplication(Utils.getApp(), UserRepositoryProviderEntryPoint.class)
                .userRepository();
    }
    /**
     * Passed to every AsyncHttpClientWrapper and to GlobalSettingManager for the base URL;
     * getInstance always supplies the application from Utils.getApp().
     */
    private Context context;
    private AsyncHttpClient asyncHttpClient;
    /**
     * Used for the OSS filename batch, OSS authority and STS token calls. Loopj's SyncHttpClient
     * runs a request on the thread that issues it, and this client never receives the
     * folo-studentId header.
     */
    private SyncHttpClient syncHttpClient;
    /**
     * Used only by downloadFile, and its timeouts are ten times those of the other two clients.
     */
    private AsyncHttpClient downloadHttpClient;
    /**
     * Declared volatile so that the double-checked locking in getInstance never gives another
     * thread a reference to a partly built instance.
     */
    private static volatile NetworkManager networkManager;
    /**
     * Fixed package identifier, which checkUpdate sends as applicationId.
     */
    private final String applicationId;

    private NetworkManager(Context context) {
        this.context = context;
        // Timeouts are in milliseconds, so 30000 means 30 seconds both for connecting and for
        // waiting on a response.
        asyncHttpClient = new AsyncHttpClient(getSchemeRegistry());
        asyncHttpClient.setConnectTimeout(30000);
        asyncHttpClient.setResponseTimeout(30000);
        // The student id is read only here, at construction. The header therefore carries
        // whichever student was stored when the singleton was first built, and it is absent if
        // none was stored. This call also sets StudentManager's context to the one passed in.
        StudentInfoResponse studentInfoResponse = StudentManager.GetInstance(context).getStudentInfoResponse();
        if (studentInfoResponse != null && studentInfoResponse.student != null) {
            asyncHttpClient.addHeader("folo-studentId", "" + studentInfoResponse.student.id);
        }
        asyncHttpClient.addHeader("folo-version", "1.0.0");
        asyncHttpClient.addHeader("folo-device", "ANDROID");

        syncHttpClient = new SyncHttpClient(getSchemeRegistry());
        syncHttpClient.setConnectTimeout(30000);
        syncHttpClient.setResponseTimeout(30000);
        syncHttpClient.addHeader("folo-version", "1.0.0");
        syncHttpClient.addHeader("folo-device", "ANDROID");

        downloadHttpClient = new AsyncHttpClient(getSchemeRegistry());
        downloadHttpClient.setConnectTimeout(300000);
        downloadHttpClient.setResponseTimeout(300000);
        if (studentInfoResponse != null && studentInfoResponse.student != null) {
            downloadHttpClient.addHeader("folo-studentId", "" + studentInfoResponse.student.id);
        }

        downloadHttpClient.addHeader("folo-version", "1.0.0");
        downloadHttpClient.addHeader("folo-device", "ANDROID");

        applicationId = "com.cyroro.foloStudy";
    }

    /**
     * Builds the singleton lazily with the application context. On every call it then adds the
     * Accept-Language header from LanguageSwitchUtil to all three clients, so a language change
     * reaches requests made after the next getInstance call.
     */
    public static NetworkManager getInstance() {
        if (networkManager == null) {
            synchronized (NetworkManager.class) {
                if (networkManager == null) {
                    networkManager = new NetworkManager(Utils.getApp());
                }
            }
        }
        networkManager.asyncHttpClient.addHeader("Accept-Language",
                LanguageSwitchUtil.getCurrentNetworkAcceptLanguage(Utils.getApp()));
        networkManager.syncHttpClient.addHeader("Accept-Language",
                LanguageSwitchUtil.getCurrentNetworkAcceptLanguage(Utils.getApp()));
        networkManager.downloadHttpClient.addHeader("Accept-Language",
                LanguageSwitchUtil.getCurrentNetworkAcceptLanguage(Utils.getApp()));
        return networkManager;
    }

    /**
     * Registers plain sockets on port 80 and the default SSLSocketFactory on port 443; if any step
     * throws, the method returns null.
     */
    private SchemeRegistry getSchemeRegistry() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            return registry;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the shared async client, with its headers and timeouts, for use outside this class.
     */
    public AsyncHttpClient getAsyncHttpClient() {
        return asyncHttpClient;
    }

    public void getAliyunOssFilename(String filename,
                                     RequestListener<AliyunOssResponse> listener) {
        RequestParams params = getDefaultParams();
        params.put("fileName", filename);
        AsyncHttpClientWrapper<AliyunOssResponse> wrapper =
                new AsyncHttpClientWrapper<>(asyncHttpClient, context);
        wrapper.startGetRequest(fullUrl("student/oss/filename/encode"), params,
                AliyunOssResponse.class, listener);
    }

    /**
     * Puts each name in a JSON array under requestList as a {"fileName": name} object, so [a.mp3,
     * b.mp3] becomes [{"fileName":"a.mp3"},{"fileName":"b.mp3"}]. A null or empty list sends only
     * the default params.
     */
    public void getOssFileNameList(List<String> fileNames,
                                     RequestListener<AliyunOssFileNameListResponse> listener) {
        RequestParams params = getDefaultParams();
        if (!CollectionUtils.isEmpty(fileNames)) {
            JSONArray jsonArray = new JSONArray();
            for(String fileName : fileNames) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("fileName", fileName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);
            }
            params.put("requestList", jsonArray);
        }
        AsyncHttpClientWrapper<AliyunOssFileNameListResponse> wrapper =
                new AsyncHttpClientWrapper<>(syncHttpClient, context);
        wrapper.startPostRequest(fullUrl("student/oss/filename/encode/batch"), params,
                AliyunOssFileNameListResponse.class, listener);
    }

    /**
     * Unlike getAliyunOssToken, this sends a content parameter and parses the reply as
     * AliyunOssResponse, not AliyunOssTokenResponse.
     */
    public void getAliyunOssTokenOld(String content,
                                  RequestListener<AliyunOssResponse> listener) {
        RequestParams params = getDefaultParams();
        params.put("content", content);
        AsyncHttpClientWrapper<AliyunOssResponse> wrapper =
                new AsyncHttpClientWrapper<>(syncHttpClient, context);
        wrapper.startGetRequest(fullUrl("student/oss/authority"), params,
                AliyunOssResponse.class, listener);
    }

    public void getAliyunOssToken(RequestListener<AliyunOssTokenResponse> listener) {
        RequestParams params = getDefaultParams();
        AsyncHttpClientWrapper<AliyunOssTokenResponse> wrapper =
                new AsyncHttpClientWrapper<>(syncHttpClient, context);
        wrapper.startGetRequest(fullUrl("student/oss/sts_authority"), params,
                AliyunOssTokenResponse.class, listener);
    }

    public void getQCEvalAuthority(RequestListener<QCEvalAuthorityResponse> listener) {
        RequestParams params = getDefaultParams();
        AsyncHttpClientWrapper<QCEvalAuthorityResponse> wrapper =
                new AsyncHttpClientWrapper<>(asyncHttpClient, context);
        wrapper.startGetRequest(fullUrl("student/qcloud_oral_eval/sts_authority"), params,
                QCEvalAuthorityResponse.class, listener);
    }

    /**
     * A null or empty appVersion is sent as "0.0.0", so the server always gets a version string;
     * minVersion and appCode go out as given.
     */
    public void checkRNUpdate(String minVersion, String appCode, String appVersion,
                              RequestListener<RNUpdateResponse> listener) {
        RequestParams params = getDefaultParams();
        params.put("minVersion", minVersion);
        params.put("appCode", appCode);
        params.put("appVersion", StringUtils.isEmpty(appVersion) ? "0.0.0" : appVersion);
        AsyncHttpClientWrapper<RNUpdateResponse> wrapper =
                new AsyncHttpClientWrapper<>(asyncHttpClient, context);
        wrapper.startGetRequest(fullUrl("student/rn/update/check"), params,
                RNUpdateResponse.class, listener);
    }

    /**
     * Uses no default params and no base URL: target goes to the wrapper unchanged, together with
     * the file name and rename flag, on the long-timeout client.
     */
    public void downloadFile(String target, String filename, boolean renameTargetFileIfExists,
                             DownloadListener listener) {
        AsyncHttpClientWrapper<RNUpdateResponse> wrapper =
                new AsyncHttpClientWrapper<>(downloadHttpClient, context);
        wrapper.startDownloadRequest(target, filename, renameTargetFileIfExists, listener);
    }

    /**
     * Sends a fixed versionCode of "100" along with applicationId instead of reading either value
     * from the installed package.
     */
    public void checkUpdate(RequestListener<UpdateCheckResponse> listener) {
        RequestParams params = getDefaultParams();
        params.put("versionCode", "100");
        params.put("applicationId", applicationId);
        AsyncHttpClientWrapper<UpdateCheckResponse> wrapper =
                new AsyncHttpClientWrapper<>(asyncHttpClient, context);
        wrapper.startGetRequest(fullUrl("student/android/update/check"), params,
                UpdateCheckResponse.class, listener);
    }

    public void getAliyunRecognizeToken(RequestListener<AliyunRecognizeTokenResponse> listener) {
        RequestParams params = getDefaultParams();
        AsyncHttpClientWrapper<AliyunRecognizeTokenResponse> wrapper =
                new AsyncHttpClientWrapper<>(asyncHttpClient, context);
        wrapper.startGetRequest(fullUrl("student/speech_recognizer/token"), params,
                AliyunRecognizeTokenResponse.class, listener);
    }

    /**
     * Forwards only the first exception in the list, with a null Throwable; a null or empty list
     * is ignored.
     */
    public void handleNetworkFailureList(List<BaseException> baseExceptionList) {
        if (baseExceptionList != null && baseExceptionList.size() > 0) {
            handleNetworkFailure(baseExceptionList.get(0), null);
        }
    }

    public void handleNetworkFailure(BaseException e, Throwable throwable) {

    }

    /**
     * Builds the params shared by the API calls. customConfigId is always present, and token is
     * added only when the repository returns a user with a non-empty token, so signed-out requests
     * go without one.
     */
    private RequestParams getDefaultParams() {
        RequestParams params = new RequestParams();
        //非空
        params.put("customConfigId", "custom_config_id_7678");

        if (getUserRepository() == null) {
            return params;
        }

        User user = getUserRepository().syncGetUser();
        if (user != null && !StringUtils.isEmpty(user.getToken())) {
            params.put("token", user.getToken());
        }

        return params;
    }

    /**
     * Appends path to the base URL without adding a separator, so any slash between the two must
     * come from the base URL.
     */
    private String fullUrl(String path) {
        return GlobalSettingManager.GetBaseUrl(context) + path;
    }
}

/*
 * Lets React Native JavaScript take a photo or pick one from the album into a cache file, and
 * returns its file URI. selectMedia stores the JS callback, asks for camera and storage
 * permission, and then starts the capture or album activity through AlbumHelper with a generated
 * id and a target path. The result comes back through onActivityResult, which reads the id and
 * path back from AlbumHelper and answers the stored callback once.
 */
package com.cyroro.migrate.VAPPSdk.react_native.module;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.cyroro.migrate.R;
import com.cyroro.migrate.VAPPSdk.vo.request.SelectMediaRequest;
import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse;
import com.cyroro.migrate.VAPPSdk.vo.response.SelectMediaResponse;
import com.cyroro.migrate.manager.EventManager;
import com.cyroro.migrate.manager.GlobalSettingManager;
import com.cyroro.migrate.utils.AlbumHelper;
import com.cyroro.shared.util.JsonUtil;

import java.util.Arrays;
import java.util.UUID;

import javax.annotation.Nonnull;

public class MediaModule extends BaseRNModule implements LifecycleEventListener, ActivityEventListener {
    /**
     * JS callback for the selection in progress. A new selectMedia call replaces it, and
     * invokeMediaSelectCallback clears it after use.
     */
    private Callback selectMediaCallback;

    public MediaModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(this);
        reactContext.addActivityEventListener(this);
    }

    /**
     * Appends "vapp/media/" to the cache path and creates the directory if needed, so captures can
     * be written into it.
     */
    public static String getVAppMediaDir() {
        String path = GlobalSettingManager.GetCachePath() + "vapp/media/";
        FileUtils.createOrExistsDir(path);
        return path;
    }

    /**
     * 选择媒体
     *
     * @param jsonRequest { selectType: 1, mediaType: 1 }
     */
    @ReactMethod
    public void selectMedia(String jsonRequest, Callback callback) {
        Activity activity = getCurrentActivity();
        SelectMediaRequest request = JsonUtil.jsonStr2Obj(jsonRequest, SelectMediaRequest.class);
        // If the request cannot be parsed or no activity is current, nothing happens and the
        // callback is neither stored nor invoked.
        if (request != null && activity != null) {
            selectMediaCallback = callback;
            PermissionUtils.permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            String id = UUID.randomUUID().toString();
                            // The id is kept in AlbumHelper because onActivityResult has no other
                            // link back to this request.
                            AlbumHelper.setMediaID(id);
                            // mediaType 1: picture; selectType 1: camera, 2: local album
                            if (request.mediaType == SelectMediaRequest.MEDIA_TYPE_IMG) {
                                // The target file is named after the id, e.g. the cache path
                                // followed by "vapp/media/" plus the id and ".jpg".
                                String mediaPath = getVAppMediaDir() + id + ".jpg";
                                if (request.selectType == SelectMediaRequest.SELECT_TYPE_CAPTURE) {
                                    AlbumHelper.captureImgImpl(activity, mediaPath);
                                } else if (request.selectType == SelectMediaRequest.SELECT_TYPE_LOCAL_CHOOSE) {
                                    AlbumHelper.selectLocalImgImpl(activity, mediaPath);
                                }
                            }
                        }

                        @Override
                        public void onDenied() {
                            BaseVappResponse response =
                                    new BaseVappResponse(-1, Utils.getApp().getString(R.string.st_string_id1462));
                            invokeMediaSelectCallback(response);
                        }
                    }).request();
        }
    }

    /**
     * A React Native callback may be invoked only once, so it is cleared right after use and any
     * later result finds nothing to answer.
     */
    private void invokeMediaSelectCallback(BaseVappResponse res) {
        if (selectMediaCallback != null) {
            invokeCallback(selectMediaCallback, res);
            selectMediaCallback = null;
        }
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        EventManager.GetInstance().unregister(this);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for request codes outside this list are ignored.
        if (!Arrays.asList(AlbumHelper.REQUEST_CODE_CAPTURE, AlbumHelper.REQUEST_CODE_SELECT, 69).contains(requestCode)) {
            return;
        }
        // States other than success and failure produce no answer, which leaves the callback
        // pending.
        int state = AlbumHelper.handleActivityResult(getCurrentActivity(),
                AlbumHelper.getOutMediaPath(), requestCode, resultCode, data);
        if (state == AlbumHelper.RESULT_SUCCESS) {
            String fileScheme = "file://" + AlbumHelper.getOutMediaPath();
            SelectMediaResponse response = new SelectMediaResponse(AlbumHelper.getMediaID(),
                    fileScheme, 0);
            invokeMediaSelectCallback(response);
        } else if (state == AlbumHelper.RESULT_FAILURE) {
            SelectMediaResponse response = new SelectMediaResponse(-1, Utils.getApp().getString(R.string.st_string_id1411), AlbumHelper.getMediaID());
            invokeMediaSelectCallback(response);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public String getName() {
        return "FoloMedia";
    }
}

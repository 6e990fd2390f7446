/*
 * Exposes a React Native module named FoloMedia that captures or picks an image, video or audio
 * file and answers a script callback once. selectMedia stores the callback, requests permissions
 * and starts AlbumHelper or SelectAudioActivity, writing to a new UUID-named file in the cache
 * media directory. Results return through onActivityResult, or through onHostResume for video.
 * Every path ends in invokeMediaSelectCallback.
 */
package com.cyroro.foloStudy.rn.module

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.cyroro.foloStudy.ui.util.SelectAudioActivity
import com.cyroro.migrate.VAPPSdk.react_native.module.BaseRNModule
import com.cyroro.migrate.VAPPSdk.vo.request.SelectMediaRequest
import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse
import com.cyroro.migrate.VAPPSdk.vo.response.SelectMediaResponse
import com.cyroro.migrate.manager.EventManager
import com.cyroro.migrate.manager.GlobalSettingManager
import com.cyroro.migrate.manager.MediaManager
import com.cyroro.migrate.utils.AlbumHelper
import com.cyroro.shared.util.JsonUtil
import java.util.UUID

class MediaModule(reactContext: ReactApplicationContext) : BaseRNModule(reactContext), LifecycleEventListener, ActivityEventListener {
    /**
     * Pending script callback, set by each selectMedia call and cleared after one use.
     */
    private var selectMediaCallback: Callback? = null


    @ReactMethod
    fun selectMedia(reqStr: String?, callback: Callback?) {
        val curActivity = currentActivity
        val request = JsonUtil.jsonStr2Obj(reqStr, SelectMediaRequest::class.java)
        // Answers at once and returns when the request JSON does not parse or no activity is in
        // front.
        if (request == null || curActivity == null) {
            callback?.let { invokeCallback(it, BaseVappResponse(-1, "内部方法调用错误")) }
            return
        }

        // Stored before the permission prompt because the result arrives later, in other lifecycle
        // methods.
        selectMediaCallback = callback

        PermissionUtils
                .permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE)
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        // One UUID names the output file and is also the media ID sent back, for
                        // example <uuid>.jpg for an image.
                        val uuid = UUID.randomUUID().toString()
                        AlbumHelper.setMediaID(uuid)
                        if (request.mediaType == SelectMediaRequest.MEDIA_TYPE_IMG) { //Image
                            val outPath: String = getVAppMediaDir() + uuid + ".jpg"
                            // selectType 1 calls the capture helper and 2 the local picker. Any
                            // other value launches nothing and leaves the callback pending.
                            if (request.selectType == SelectMediaRequest.SELECT_TYPE_CAPTURE) {
                                AlbumHelper.captureImgImpl(curActivity, outPath)
                            } else if (request.selectType == SelectMediaRequest.SELECT_TYPE_LOCAL_CHOOSE) {
                                AlbumHelper.selectLocalImgImpl(curActivity, outPath)
                            }
                        } else if (request.mediaType == SelectMediaRequest.MEDIA_TYPE_VIDEO) {
                            //Video
                            val outPath: String = getVAppMediaDir() + uuid + ".mp4"
                            if (request.selectType == SelectMediaRequest.SELECT_TYPE_CAPTURE) {
                                AlbumHelper.captureVideoImpl(curActivity, outPath)
                            } else if (request.selectType == SelectMediaRequest.SELECT_TYPE_LOCAL_CHOOSE) {
                                AlbumHelper.selectLocalVideoImpl(curActivity, outPath)
                            }
                        } else if (request.mediaType.toInt() == 3) {
                            //Audio
                            if (request.selectType == SelectMediaRequest.SELECT_TYPE_CAPTURE) {
                                invokeMediaSelectCallback(BaseVappResponse(-1, "内部方法调用错误, 音频仅支持SELECT_TYPE_CAPTURE"))
                                return
                            }

                            val outPath: String = getVAppMediaDir() + uuid + ".aac"
                            SelectAudioActivity.startForResult(curActivity, outPath)
                        }
                    } // onGranted

                    override fun onDenied() {
                        invokeMediaSelectCallback(BaseVappResponse(-1, "没有权限"))
                    }
                })
                .request()
    }


    /**
     * Video results are read when the host resumes. The flag is cleared first so that only the
     * first resume after a selection reports.
     */
    override fun onHostResume() {
        if (AlbumHelper.isIsSelectingVideo()) {
            AlbumHelper.setIsSelectingVideo(false)
            // File checks, frame extraction and JPEG encoding run on a background single-thread
            // pool instead of the resume callback's thread.
            ThreadUtils.getSinglePool().execute(Runnable {
                if (FileUtils.isFileExists(AlbumHelper.getOutMediaPath())) {
                    val selectMediaResponse = SelectMediaResponse(AlbumHelper.getMediaID(),
                            "file://" + AlbumHelper.getOutMediaPath(), MediaManager.getDuration(AlbumHelper.getOutMediaPath()))
                    val coverImgBitmap: Bitmap? = MediaManager.getFirstVideoFrame(AlbumHelper.getOutMediaPath())
                    if (coverImgBitmap != null) {
                        // The cover frame is saved next to the video as <mediaID>.jpg. Success is
                        // reported only after that save works, and every failure sends code -1
                        // with the same media ID.
                        val coverImgPath: String = getVAppMediaDir() + AlbumHelper.getMediaID() + ".jpg"
                        try {
                            val isSuccess = ImageUtils.save(coverImgBitmap, coverImgPath, Bitmap.CompressFormat.JPEG)
                            if (isSuccess) {
                                selectMediaResponse.coverImgPath = "file://$coverImgPath"

                                //选取成功
                                invokeMediaSelectCallback(selectMediaResponse)
                            } else { //选取失败
                                invokeMediaSelectCallback(SelectMediaResponse(-1, "选取失败", AlbumHelper.getMediaID()))
                            }
                        } catch (e: Exception) {
                            //选取失败
                            invokeMediaSelectCallback(SelectMediaResponse(-1, "选取失败", AlbumHelper.getMediaID()))
                        }
                    } else { //选取失败
                        invokeMediaSelectCallback(SelectMediaResponse(-1, "选取失败", AlbumHelper.getMediaID()))
                    }
                } else { //选取失败
                    invokeMediaSelectCallback(SelectMediaResponse(-1, "选取失败", AlbumHelper.getMediaID()))
                }
            })
        }
    }

    /**
     * Select和Capture回调都统一调用这里
     * @param selectMediaResponse 构造时填写正确MediaId即可
     */
    fun invokeMediaSelectCallback(selectMediaResponse: BaseVappResponse?) {
        // Reading into a local and clearing after invocation makes each selection answer at most
        // once. With no pending callback, the response is dropped.
        val callback = selectMediaCallback
        if (callback != null) {
            invokeCallback(callback, selectMediaResponse)
            selectMediaCallback = null
        }
    }

    override fun onHostDestroy() {
        EventManager.GetInstance().unregister(this)
    }

    override fun onHostPause() {}
    /**
     * Request code 1003 is read through the SUCCESS, OUTPUT_PATH and ERROR_MSG extras. Codes 1001,
     * 1002 and 69 go to AlbumHelper.handleImageResult, and all other codes are ignored.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SelectAudioActivity.INTENT_TYPE_AUDIOALBUM) {
            data!!
            if (data.getBooleanExtra(SelectAudioActivity.SUCCESS, false)) {
                //拼接返回UI需要的地址前缀
                invokeMediaSelectCallback(SelectMediaResponse(AlbumHelper.getMediaID(),
                        "file://" + data.getStringExtra(SelectAudioActivity.OUTPUT_PATH), 0))
            } else {
                invokeMediaSelectCallback(SelectMediaResponse(-1, data.getStringExtra(SelectAudioActivity.ERROR_MSG), AlbumHelper.getMediaID()))
            }
            return
        } else if (!listOf<Int>(AlbumHelper.REQUEST_CODE_CAPTURE, AlbumHelper.REQUEST_CODE_SELECT, 69).contains(requestCode)) {
            return
        }
        // A result of 1 reports the stored output path as a file URI with duration 0, and 3
        // reports failure. Any other value sends nothing and leaves the callback pending.
        val ret = AlbumHelper.handleImageResult(currentActivity, AlbumHelper.getOutMediaPath(), requestCode, resultCode, data)
        if (ret == AlbumHelper.RESULT_SUCCESS) {
            invokeMediaSelectCallback(SelectMediaResponse(AlbumHelper.getMediaID(), "file://" + AlbumHelper.getOutMediaPath(), 0))
        } else if (ret == AlbumHelper.RESULT_FAILURE) {
            invokeMediaSelectCallback(SelectMediaResponse(-1, "选取失败", AlbumHelper.getMediaID()))
        }
    }

    override fun onNewIntent(intent: Intent) {}

    override fun getName(): String {
        return "FoloMedia"
    }

    companion object {
        /**
         * Builds the media directory under the global cache path and creates it on every call if
         * it is missing. Callers append file names directly, so the path ends with a slash.
         */
        fun getVAppMediaDir(): String {
            val path = GlobalSettingManager.GetCachePath() + "vapp/media/"
            FileUtils.createOrExistsDir(path)
            return path
        }
    }

    /**
     * Registers at construction for the lifecycle and activity callbacks that onHostResume and
     * onActivityResult need to deliver results.
     */
    init {
        reactContext.addLifecycleEventListener(this)
        reactContext.addActivityEventListener(this)
    }
}

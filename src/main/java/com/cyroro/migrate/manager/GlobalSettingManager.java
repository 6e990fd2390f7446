/*
 * Static helpers for app-wide settings and storage locations. IsDebug reads and caches a manifest
 * meta-data flag, and GetBaseUrl delegates to Common. The path getters build directories under
 * app-specific external storage when it is mounted, otherwise under internal storage. GetCachePath
 * falls back to a Downloads folder on the SD card. Returned directory paths end with a separator,
 * and an empty string means no usable directory was found, so getters that append subfolders then
 * produce relative paths.
 */
package com.cyroro.migrate.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.cyroro.shared.util.Common;

import java.io.File;

public class GlobalSettingManager {
    private final static String TAG = "GlobalSettingManager";
    private static String BaseUrl;
    // isDebug
    private static final String METADATA_ISDEBUG = "ISDEBUG";
    private static Boolean IsDebug;
    private static final String METADATA_WXAPPID = "WX_APP_ID";
    private static String wxAppId;
    // package-specific custom-config
    private static final String METADATA_CUSTOMCONFIG = "CUSTOM_CONFIG_ID";
    private static final String METADATA_BASEURL = "BASE_URL";

    /**
     * 获取是否为debug模式环境
     *
     * @param context 上下文
     * @return 是否为debug模式
     */
    public static boolean IsDebug(Context context) {
        // Read once and cached in the static field; a missing ISDEBUG key counts as false.
        if (IsDebug == null) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                IsDebug = bundle.getBoolean(METADATA_ISDEBUG, false);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return IsDebug;
    }

    /**
     * 获取Base Url地址
     *
     * @return baseUrl地址
     */
    public static String GetBaseUrl(Context context) {
        // The context argument is not used; the URL comes from Common.INSTANCE.
        return Common.INSTANCE.getBaseUrl();
    }

    /**
     * 获取缓存目录
     *
     * @return 缓存文件夹路劲
     */
    public static String GetCachePath() {
        // Computes the inner cache path up to twice, and each call may create the directory; an
        // empty result switches to the SD card path.
        if (!StringUtils.isEmpty(getInnerFilePath("cache"))) {
            return getInnerFilePath("cache");
        }
        return getSDCardPath();
    }

    public static String getInnerFilePath(String filesDir) {
        // Chooses app-specific external storage when it is mounted, otherwise the app's internal
        // files directory; both branches append filesDir and return a path ending in a slash.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return getExternalStoragePath(filesDir);
        } else {
            return getInnerAppPath(filesDir);
        }
    }

    private static String getExternalStoragePath(String filesDir) {
        File file = null;
        File[] externalDirs = ContextCompat.getExternalFilesDirs(Utils.getApp(), filesDir);
        // The first entry is the primary external volume; if the array is empty,
        // getExternalFilesDir(null) plus filesDir is used instead.
        if (externalDirs != null && externalDirs.length > 0) {
            file = externalDirs[0];
        } else {
            Log.d(TAG, "External filesDir IS NULL");
            file = new File(Utils.getApp().getExternalFilesDir(null), filesDir);
        }
        if (file == null) {
            return "";
        }
        // mkdir creates only the last level, so the parent must already exist; on failure the
        // empty string signals that there is no directory.
        if (!file.isDirectory() && !file.mkdir()) {
            Log.d(TAG, "External filesDir NOT EXIST");
            return "";
        }
        Log.d(TAG, "file dir:" + file.toString());
        return file.getAbsolutePath() + "/";
    }

    private static String getInnerAppPath(String filesDir) {
        File file = new File(Utils.getApp().getFilesDir(), filesDir);
        if (!file.isDirectory() && !file.mkdir()) {
            Log.d(TAG, "External filesDir not mounted");
            return "";
        }
        Log.d(TAG, "file dir:" + file.toString());
        return file.getAbsolutePath() + "/";
    }

    public static String getSDCardPath() {
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            String sdCardPath = SDCardUtils.getSDCardPathByEnvironment();
            if (StringUtils.isEmpty(sdCardPath)) {
                return "";
            }
            File sdCardDir = new File(sdCardPath);
            // Only the Downloads directory is created here; the app subfolder appended to the
            // returned path is not.
            File sdFile = new File(sdCardDir, Environment.DIRECTORY_DOWNLOADS);
            sdFile.mkdirs();
            Log.d(TAG, "file dir:" + sdFile.toString());
            return sdFile.getAbsolutePath() + File.separator + "ttlxStudent_prod" + File.separator;
        }
        return "";
    }

    /**
     * 获取JS包路径
     *
     * @return js包路径字符串
     */
    public static String GetJsBundleDirPath() {
        String tgtName = "android_js_bundle";
        return getInnerFilePath(tgtName);
    }

    /**
     * 获取JS包路径
     *
     * @return js包路径字符串
     */
    public static String GetJsBundleTempDirPath() {
        String tgtName = "android_js_bundle_temp";
        return getInnerFilePath(tgtName);
    }

    /**
     * 获取下载文件的保存路径
     *
     * @param downloadUrl 下载的Url链接
     * @return 完整的文件保存路径
     */
    public static String GetDownloadSavePath(String downloadUrl) {
        // A null or empty URL gives null; otherwise URLUtil.guessFileName supplies the name, so a
        // URL ending in /files/report.pdf becomes the download directory plus report.pdf.
        if (downloadUrl == null || downloadUrl.length() == 0) {
            return null;
        }

        return GetDownloadPath() + URLUtil.guessFileName(downloadUrl, null, null);
    }

    /**
     * 获取下载文件夹路径
     *
     * @return 下载文件夹路径
     */
    private static String GetDownloadPath() {
        // With a cache path of /x/cache/ this yields /x/cache/download/; mkdirs also creates any
        // missing parents.
        String path = GetCachePath() + "download" + "/";
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取答题缓存目录
     *
     * @return 答题缓存目录路径
     */
    public static String GetAnswerUploadPath() {
        // Nested subfolder hw/upload under the cache path; mkdirs creates both levels if they are
        // missing.
        String path = GetCachePath() + "hw/upload" + "/";
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取测评识别录音缓存路径
     *
     * @return 测评缓存目录
     */
    public static String GetEvalRecordCachePath() {
        String path = GetCachePath() + "eval/upload" + "/";
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return path;
    }

    public static String GetVersionName() {
        // A fixed string, not read from the package info.
        return "1.0.0";
    }

}

/*
 * Starts the camera, the gallery pickers and the video screens for FoloMedia, and keeps what the
 * result handlers need afterwards in static fields: the media ID and the output path of the current
 * selection. Images come back through onActivityResult (handleImageResult / handleActivityResult:
 * 1 success, 2 still going, 3 failure); videos are read on the host's next resume, which the
 * isSelectingVideo flag marks.
 */
package com.cyroro.migrate.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.cyroro.migrate.activity.RecordVideoActivity;
import com.cyroro.migrate.txvideosdk.utils.TCVideoFileInfo;
import com.cyroro.migrate.txvideosdk.videoeditor.TCVideoEditorActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AlbumHelper {
    public static final int REQUEST_CODE_CAPTURE = 1001;//拍照
    public static final int REQUEST_CODE_SELECT = 1002;//相册选取(图片和视频)

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_PROCESSING = 2;
    public static final int RESULT_FAILURE = 3;

    /**
     * Only stored and returned here; the caller sets it through setMediaID.
     */
    private static String mediaID;
    /**
     * Set by every start method, so each new capture or pick replaces it and only one selection is
     * tracked at a time.
     */
    private static String outMediaPath;
    /**
     * True while a video screen is open; the host reads the output file on its next resume.
     */
    private static boolean isSelectingVideo;
    /**
     * Tells a video pick from an image pick, since both come back with REQUEST_CODE_SELECT.
     */
    private static boolean isPickingVideo;

    public static void setMediaID(String id) {
        mediaID = id;
    }

    public static String getMediaID() {
        return mediaID;
    }

    public static String getOutMediaPath() {
        return outMediaPath;
    }

    public static boolean isIsSelectingVideo() {
        return isSelectingVideo;
    }

    public static void setIsSelectingVideo(boolean selectingVideo) {
        isSelectingVideo = selectingVideo;
    }

    //拍照，照片写到outPath
    public static void captureImgImpl(Activity activity, String outPath) {
        outMediaPath = outPath;
        isPickingVideo = false;
        // The camera writes into this empty file through the content URI. That is why the result
        // check below relies on a non-zero length rather than on RESULT_OK alone.
        FileUtils.createOrExistsFile(outPath);
        // getUriForFile needs a FileProvider declared with this authority, which is the package
        // name plus ".fileprovider".
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(outPath));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Gives the camera app read and write access to the URI, so it can store the photo there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
    }

    //相册选取图片，结果拷贝到outPath
    public static void selectLocalImgImpl(Activity activity, String outPath) {
        outMediaPath = outPath;
        // Reset so that the REQUEST_CODE_SELECT result is copied as an image instead of being sent
        // to the video editor.
        isPickingVideo = false;
        startPicker(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    }

    //录制视频，RecordVideoActivity把结果写到outPath
    public static void captureVideoImpl(Activity activity, String outPath) {
        outMediaPath = outPath;
        isPickingVideo = false;
        // Set at once because startActivity brings back no activity result; the recorded file is
        // picked up on the host's next resume.
        isSelectingVideo = true;
        Intent intent = new Intent(activity, RecordVideoActivity.class);
        intent.putExtra(RecordVideoActivity.INTENT_VIDEO_PATH, outPath);
        activity.startActivity(intent);
    }

    //相册选取视频，选中后到TCVideoEditorActivity剪切，结果写到outPath
    public static void selectLocalVideoImpl(Activity activity, String outPath) {
        outMediaPath = outPath;
        isPickingVideo = true;
        startPicker(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
    }

    private static void startPicker(Activity activity, Uri collection, String type) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(collection, type);
        // Falls back to an openable ACTION_GET_CONTENT picker when no app handles ACTION_PICK for
        // this collection.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(type);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    public static int handleActivityResult(Activity activity, String outPath, int requestCode, int resultCode, Intent data) {
        // Only delegates, so image and video results both go through handleImageResult.
        return handleImageResult(activity, outPath, requestCode, resultCode, data);
    }

    /**
     * @return 1 成功, 2 视频已交给剪切页面(结果在onHostResume读取), 3 失败, 0 不是本类的请求
     */
    public static int handleImageResult(Activity activity, String outPath, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAPTURE) {
            // The output file was created empty before the camera started, so a length above zero
            // shows the photo was really written.
            if (resultCode == Activity.RESULT_OK && new File(outPath).length() > 0) {
                return RESULT_SUCCESS;
            }
            // Removes the empty or partial file left by captureImgImpl after a cancel or failure.
            FileUtils.delete(outPath);
            return RESULT_FAILURE;
        } else if (requestCode == REQUEST_CODE_SELECT) {
            // A cancel, a missing URI or a missing activity is a failure before anything is
            // written, so nothing needs deleting.
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || activity == null) {
                return RESULT_FAILURE;
            }
            if (isPickingVideo) {
                // The editor needs a file path, so the picked content is copied next to the output.
                String srcPath = outPath + ".src.mp4";
                // For an outPath of "a/v.mp4" the copy is "a/v.mp4.src.mp4". A failed copy returns
                // here, before the editor is opened.
                if (!copyUriToFile(activity, data.getData(), srcPath)) {
                    return RESULT_FAILURE;
                }
                TCVideoFileInfo fileInfo = new TCVideoFileInfo();
                fileInfo.setFilePath(srcPath);
                Intent intent = new Intent(activity, TCVideoEditorActivity.class);
                // The editor receives the source as a TCVideoFileInfo under "single_video" and the
                // target path under "INTENT_OUT_PATH".
                intent.putExtra("single_video", fileInfo);
                intent.putExtra("INTENT_OUT_PATH", outPath);
                activity.startActivity(intent);
                // The host resumes once more right after this result; the flag is set after that
                // resume so that only the resume after the editor closes reads the output.
                new Handler(Looper.getMainLooper()).post(() -> isSelectingVideo = true);
                // In the video case this method writes nothing to outPath, so the host must not
                // read it yet.
                return RESULT_PROCESSING;
            }
            // An image pick is copied straight to outPath, and success requires a non-empty file.
            return copyUriToFile(activity, data.getData(), outPath) ? RESULT_SUCCESS : RESULT_FAILURE;
        }
        // Returning 0 lets the host tell foreign request codes apart from failures.
        return 0;
    }

    private static boolean copyUriToFile(Context context, Uri uri, String path) {
        // Creates any missing parent folders and the file first, since FileOutputStream cannot
        // create directories.
        FileUtils.createOrExistsFile(path);
        try (InputStream input = context.getContentResolver().openInputStream(uri);
             OutputStream output = new FileOutputStream(path)) {
            // A null stream from the provider counts as a failed copy. Returning inside the try
            // still closes the output stream.
            if (input == null) {
                return false;
            }
            copy(input, output);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            FileUtils.delete(path);
            return false;
        }
        // A zero-byte copy counts as failure, matching the capture check.
        return new File(path).length() > 0;
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        // Copies in 4 KB chunks until read returns -1. The callers' try-with-resources close both
        // streams.
        byte[] buffer = new byte[4096];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        output.flush();
    }

    //保存视频到相册
    public static boolean saveVideoToGallery(Context context, String videoPath) {
        File file = new File(videoPath);
        if (!file.exists()) {
            return false;
        }
        // Named by the current time in milliseconds, so repeated saves get distinct names unless
        // two fall in the same millisecond.
        String name = System.currentTimeMillis() + ".mp4";
        try {
            // From Android 10 the video goes through MediaStore into DCIM by relative path. Older
            // versions copy it to the public DCIM folder and then ask the media scanner to index
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                // insert returns null when the provider refuses the row, and nothing is copied
                // then.
                if (uri == null) {
                    return false;
                }
                try (InputStream input = new FileInputStream(file);
                     OutputStream output = resolver.openOutputStream(uri)) {
                    if (output == null) {
                        return false;
                    }
                    copy(input, output);
                }
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File dst = new File(dir, name);
                if (!FileUtils.copy(file, dst)) {
                    return false;
                }
                // Without the scan, the copied file would not appear in the media collection until
                // the next system scan.
                MediaScannerConnection.scanFile(context, new String[]{dst.getAbsolutePath()}, new String[]{"video/mp4"}, null);
            }
        } catch (Exception e) {
            // Any failure, such as missing storage access on older versions, becomes false instead
            // of an exception.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}

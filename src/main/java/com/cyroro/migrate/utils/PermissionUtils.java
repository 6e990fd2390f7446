/*
 * Checks and requests Android runtime permissions for a fixed set of six permissions, and reports
 * outcomes through a PermissionGrant callback. A single permission is addressed by its request
 * code, which is also its index into requestPermissions and permissionWords. Several permissions
 * are requested together under CODE_MULTI_PERMISSION. Callers start with requestPermission,
 * requestMultiPermissions or requestAllPermissions, then forward the activity's
 * onRequestPermissionsResult arguments to requestPermissionsResult, which sends multi-permission
 * results on to requestMultiResult. Denials, and any request on API levels below 23, go to
 * openSettingActivity with the display labels of the missing permissions.
 */
package com.cyroro.migrate.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {
    private static final String TAG = PermissionUtils.class.getSimpleName();
    // 请求的权限code
    public static final int CODE_RECORD_AUDIO = 0;
    public static final int CODE_CALL_PHONE = 1;
    public static final int CODE_CAMERA = 2;
    public static final int CODE_READ_EXTERNAL_STORAGE = 3;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 4;
    public static final int CODE_ACCESS_FINE_LOCATION = 5;
    /**
     * Lies outside the single-permission range 0..5, so batched results never collide with a
     * single code in requestPermissionsResult.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    // 需要进行检测的权限
    public static final String PERMISSION_RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    public static final String PERMISSION_CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String PERMISSION_CAMERA = Manifest.permission.CAMERA;

    /**
     * READ_PHONE_STATE, READ_CONTACTS and ACCESS_COARSE_LOCATION are not in requestPermissions, so
     * getPermissionWords returns null for them and they never appear in settings messages.
     */
    public static final String PERMISSION_READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * Fixed-size list from Arrays.asList. Index i is the permission for request code i and must
     * stay in the same order as the CODE_ constants and permissionWords.
     */
    public static final List<String> requestPermissions = Arrays.asList(
            PERMISSION_RECORD_AUDIO,
            PERMISSION_CALL_PHONE,
            PERMISSION_CAMERA,
            PERMISSION_READ_EXTERNAL_STORAGE,
            PERMISSION_WRITE_EXTERNAL_STORAGE,
            PERMISSION_ACCESS_FINE_LOCATION
    );

    /**
     * Labels are read through Utils.getApp() once, when the class is initialised. They are
     * index-aligned with requestPermissions, and requestPermission indexes this array directly
     * with the request code.
     */
    public static final String[] permissionWords = new String[]{
            Utils.getApp().getString(R.string.st_string_id1545),
            Utils.getApp().getString(R.string.st_string_id1546),
            Utils.getApp().getString(R.string.st_string_id1547),
            Utils.getApp().getString(R.string.st_string_id1548),
            Utils.getApp().getString(R.string.st_string_id1548),
            Utils.getApp().getString(R.string.st_string_id1550)
    };

    /**
     * 权限申请结果回调方法
     */
    public interface PermissionGrant {
        /**
         * Receives the single request code, or CODE_MULTI_PERMISSION for batched requests.
         */
        void onPermissionGranted(int requestCode);
        /**
         * Called only before the system prompt, when a check finds a permission missing. A later
         * denial in the results is not reported here; it is only passed to openSettingActivity.
         */
        void onPermissionFailed(int requestCode);
    }

    /**
     * Granted calls onPermissionGranted at once. Missing calls onPermissionFailed and then either
     * shows the system prompt (API 23+) or goes to openSettingActivity. A null activity or an
     * out-of-range code returns with no callback at all.
     */
    public static void requestPermission(Activity activity, int requestCode, PermissionGrant permissionGrant) {
        if (activity == null) {
            return;
        }
        Log.i(TAG, "requestPermission requestCode:" + requestCode);

        // Only 0..5 pass, so CODE_MULTI_PERMISSION (100) is rejected here and batched requests
        // must use requestMultiPermissions.
        if (requestCode < 0 || requestCode >= requestPermissions.size()) {
            Log.w(TAG, "requestPermission illegal requestCode:" + requestCode);
            return;
        }
        String requestPermission = requestPermissions.get(requestCode);

        //判断是否已经有该权限
        int permissionOk;
        // A RuntimeException from the check ends the request with a toast and no callback.
        try {
            permissionOk = ActivityCompat.checkSelfPermission(activity, requestPermission);
        } catch (RuntimeException e) {
            Toast.makeText(activity, Utils.getApp().getString(R.string.st_string_id1551) + permissionWords[requestCode], Toast.LENGTH_SHORT).show();
            Log.e(TAG, "RuntimeException:" + e.getMessage());
            return;
        }

        if (permissionOk != PackageManager.PERMISSION_GRANTED) {
            // Reported before prompting, so a caller that is later granted through
            // requestPermissionsResult has already seen a failure for the same code.
            permissionGrant.onPermissionFailed(requestCode);
            // Below API 23 permissions cannot be requested at runtime, so the user is sent towards
            // settings instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                openSettingActivity(activity, permissionWords[requestCode]);
            } else {
                Log.i(TAG, "ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED");
                Log.d(TAG, "requestCameraPermission else");
                // The code comes back unchanged in onRequestPermissionsResult, where
                // requestPermissionsResult uses it as the index again.
                ActivityCompat.requestPermissions(activity, new String[]{requestPermission}, requestCode);
            }
        } else {
            //已经有了权限
            Log.d(TAG, "ActivityCompat.checkSelfPermission ==== PackageManager.PERMISSION_GRANTED");
            permissionGrant.onPermissionGranted(requestCode);
        }
    }

    /**
     * 请求所有权限，检测是否全部通过权限请求
     *
     * @param activity
     * @param permissionGrant
     */
    public static void requestAllPermissions(Activity activity, PermissionGrant permissionGrant) {
        requestMultiPermissions(activity, permissionGrant, requestPermissions);
    }

    /**
     * 请求多个权限
     *
     * @param activity
     * @param permissionGrant
     * @param permissions
     */
    public static void requestMultiPermissions(Activity activity, PermissionGrant permissionGrant, List<String> permissions) {
        // Null means the list was null or empty, or a check threw; the method then returns without
        // any callback.
        List<String> noPermissions = getNoGrantedPermissions(activity, permissions);
        if (noPermissions == null) {
            return;
        }
        if (noPermissions.size() > 0) {
            permissionGrant.onPermissionFailed(CODE_MULTI_PERMISSION);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Builds one label per line and skips permissions without a label. For example,
                // missing CAMERA and READ_CONTACTS yields only the camera label followed by a
                // newline.
                StringBuilder sb = new StringBuilder();
                for (String permission : noPermissions)
                    if (getPermissionWords(permission) != null)
                        sb.append(getPermissionWords(permission) + "\n");
                openSettingActivity(activity, sb.toString());
            } else {
                // Only the missing permissions are requested, so the reply's grantResults covers
                // just those.
                ActivityCompat.requestPermissions(activity, noPermissions.toArray(new String[noPermissions.size()]), CODE_MULTI_PERMISSION);
                Log.d(TAG, "showMessageOKCancel requestPermissions");
            }
        } else {
            permissionGrant.onPermissionGranted(CODE_MULTI_PERMISSION);
        }
    }

    /**
     * 权限申请结果回调
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param permissionGrant
     */
    public static void requestPermissionsResult(Activity activity,
                                                int requestCode, String[] permissions,
                                                int[] grantResults,
                                                PermissionGrant permissionGrant) {
        if (activity == null) {
            return;
        }
        Log.d(TAG, "requestPermissionsResult requestCode:" + requestCode);

        // Tested before the range check because 100 lies outside 0..5.
        if (requestCode == CODE_MULTI_PERMISSION) {
            requestMultiResult(activity ,permissions, grantResults, permissionGrant);
            return;
        }

        if (requestCode < 0 || requestCode >= requestPermissions.size()) {
            return;
        }
        // Expects exactly one result, since requestPermission asks for one permission. Any other
        // array, including an empty one, counts as a denial.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionGrant.onPermissionGranted(requestCode);
        } else {
            // A denial here does not reach onPermissionFailed; only the settings route is taken.
            openSettingActivity(activity, permissionWords[requestCode]);
        }
    }

    /**
     * Expects grantResults to be index-aligned with permissions. Denied permissions without a
     * label are ignored, so a reply in which only such permissions were denied counts as fully
     * granted.
     */
    private static void requestMultiResult(Activity activity,
                                           String[] permissions,
                                           int[] grantResults,
                                           PermissionGrant permissionGrant) {
        if (activity == null) {
            return;
        }
        Log.d(TAG, "onRequestPermissionsResult permissions length:" + permissions.length);
        ArrayList<String> notGranted = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && getPermissionWords(permissions[i]) != null)
                notGranted.add(getPermissionWords(permissions[i]));
        }

        if (notGranted.size() == 0) {
            permissionGrant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            StringBuilder sb = new StringBuilder();
            for (String permission : notGranted)
                sb.append(permission + "\n");
            openSettingActivity(activity, sb.toString());
        }
    }

    /**
     * Hands the message and a click listener to showMessageOKCancel. The listener opens the
     * general system Settings screen (Settings.ACTION_SETTINGS), not an app-specific permission
     * page.
     */
    private static void openSettingActivity(final Activity activity, String message) {
        showMessageOKCancel(activity, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_SETTINGS);
                // NEW_TASK starts Settings in its own task. NO_HISTORY and EXCLUDE_FROM_RECENTS
                // keep it off the back stack and out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 获取未被允许的权限
     *
     * @param activity
     * @return
     */
    public static ArrayList<String> getAllNoGrantedPermissions(Activity activity) {
        return getNoGrantedPermissions(activity, requestPermissions);
    }

    /**
     * 获取多个权限中未被允许的权限
     *
     * @param activity
     * @param permissions
     * @return
     */
    public static ArrayList<String> getNoGrantedPermissions(Activity activity, List<String> permissions) {
        // Returns null, not an empty list, for null or empty input or when any check throws. An
        // empty list means every given permission is granted.
        ArrayList<String> noPermissions = new ArrayList<>();
        if (permissions == null || permissions.size() == 0) {
            return null;
        }
        for (int i = 0; i < permissions.size(); i++) {
            int permissionOk;
            String checkPermission = permissions.get(i);

            try {
                permissionOk = ActivityCompat.checkSelfPermission(activity, checkPermission);
            } catch (RuntimeException e) {
                Log.e(TAG, "RuntimeException:" + e.getMessage());
                return null;
            }

            if (permissionOk != PackageManager.PERMISSION_GRANTED) {
                noPermissions.add(checkPermission);
            }
        }
        return noPermissions;
    }

    /**
     * Maps a permission to its label by matching it in requestPermissions and reading the same
     * index of permissionWords. Anything outside the list yields null.
     */
    private static String getPermissionWords(String permission) {
        for (String requestPermission : requestPermissions)
            if (requestPermission.equals(permission))
                return permissionWords[requestPermissions.indexOf(requestPermission)];
        return null;
    }

    private static void showMessageOKCancel(Activity activity, String msg, View.OnClickListener listener) {
    }
}

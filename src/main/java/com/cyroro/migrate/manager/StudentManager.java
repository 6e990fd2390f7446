/*
 * Holds the current student's info, homepage image data and token in a process-wide singleton,
 * caching each in memory and saving it to the "com_tiantian_student" preferences through
 * DataUtilKt. Getters load from preferences on first use, and setters update both the field and
 * the stored preference. setStudentInfoResponse also tags the Sentry client with the student's
 * mobile number and posts an InfoUpdateEvent. A null login response clears the stored student info
 * as well.
 */
package com.cyroro.migrate.manager;

import android.content.Context;

import com.cyroro.migrate.consts.EventConsts;
import com.cyroro.migrate.response.HomepageImageResponse;
import com.cyroro.migrate.response.LoginResponse;
import com.cyroro.migrate.response.StudentInfoResponse;
import com.cyroro.shared.util.DataUtilKt;

import io.sentry.Sentry;
import io.sentry.SentryClient;

/**
 * 学生信息管理类
 */

public class StudentManager {

    private Context context;
    private static StudentManager instance;
    private StudentInfoResponse studentInfoResponse;
    private HomepageImageResponse homepageImageResponse;
    private String token;

    private StudentManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call and overwrites its context on every call, so the
     * latest caller's context is used for all preference access.
     */
    public static StudentManager GetInstance(Context context) {
        if (instance == null) {
            synchronized (StudentManager.class) {
                if (instance == null) {
                    instance = new StudentManager(context);
                }
            }
        }
        instance.context = context;
        return instance;
    }

    /**
     * Returns null until GetInstance(Context) has run at least once.
     */
    public static StudentManager GetInstance() {
        return instance;
    }

    /**
     * Reads preferences only while the cached field is null, so when nothing is stored the read
     * repeats on every call.
     */
    public StudentInfoResponse getStudentInfoResponse() {
        if (studentInfoResponse == null) {
            studentInfoResponse = DataUtilKt.GetPreferenceObject(context, "com_tiantian_student",
                    "STUDENT_INFO", StudentInfoResponse.class);
        }
        return studentInfoResponse;
    }

    public void setStudentInfoResponse(StudentInfoResponse studentInfoResponse) {
        SentryClient client = Sentry.getStoredClient();
        if (client != null && studentInfoResponse != null && studentInfoResponse.student != null) {
            client.addTag("mobile", studentInfoResponse.student.mobile);
        }
        this.studentInfoResponse = studentInfoResponse;
        DataUtilKt.SetPreferenceObject(context, "com_tiantian_student",
                "STUDENT_INFO", studentInfoResponse);
        // Listeners receive the new value, which is null when setToken is called with null.
        EventManager.GetInstance().post(
                new EventConsts.InfoUpdateEvent().setData(studentInfoResponse));
    }

    public HomepageImageResponse getHomepageImageResponse() {
        if (homepageImageResponse == null) {
            homepageImageResponse = DataUtilKt.GetPreferenceObject(context, "com_tiantian_student",
                    "HOMEPAGE_IMAGE", HomepageImageResponse.class);
        }
        return homepageImageResponse;
    }

    public void setHomepageImageResponse(HomepageImageResponse homepageImageResponse) {
        this.homepageImageResponse = homepageImageResponse;
        DataUtilKt.SetPreferenceObject(context, "com_tiantian_student",
                "HOMEPAGE_IMAGE", homepageImageResponse);
    }

    /**
     * A non-null response must carry a non-null student. A null response stores a null token and
     * also clears the student info, which posts an InfoUpdateEvent with null data.
     */
    public void setToken(LoginResponse response) {
        if (response == null) {
            token = null;
        } else {
            token = response.student.token;
        }
        DataUtilKt.SetPreference(context, "com_tiantian_student",
                "STUDENT_TOKEN", token);
        if (token == null) {
            setStudentInfoResponse(null);
        }
    }

    /**
     * Writes only the preference and leaves the token field unchanged.
     */
    public void setTokenStr(String str) {
        DataUtilKt.SetPreference(context, "com_tiantian_student",
                "STUDENT_TOKEN", str);
    }

    public boolean isLogin() {
        return getToken() != null;
    }

    /**
     * Returns a fixed string whatever the token field or preference holds, so isLogin always
     * reports true.
     */
    public String getToken() {
        return "YOUR_STUDENT_TOKEN";
    }
}

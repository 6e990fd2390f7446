/*
 * Student profile response bundling the student with their class, student configuration and
 * organization, plus a level string, a homework medal count, an unread credit log count and a last
 * changelog version string.
 */
package com.cyroro.migrate.response;

import com.cyroro.migrate.network.BaseResponse;
import com.cyroro.migrate.response.vo.Clazz;
import com.cyroro.migrate.response.vo.Organization;
import com.cyroro.migrate.response.vo.Student;
import com.cyroro.migrate.response.vo.StudentConfig;

/**
 * Description: 用于获取学生信息返回
 */
@SuppressWarnings("unused")
public class StudentInfoResponse extends BaseResponse {
    public Student student;
    public String level;
    public int hwMedalCount;
    public Clazz clazz;
    public StudentConfig studentConfig;
    public Organization organization;
    public int unreadStudentCreditLogCount;
    public String lastChangelogVersion;
}

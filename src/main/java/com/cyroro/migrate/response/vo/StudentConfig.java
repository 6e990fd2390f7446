/*
 * Holds one student's setting for notices when classmates finish homework.
 */
package com.cyroro.migrate.response.vo;

public class StudentConfig {

    /** 是否接收其它同学完成作业提醒: true:接收,false:不接收 */
    public boolean enableOtherStudentFinishHwNotice;

    /** 学生id */
    public int studentId;

}

/*
 * Settings for the student named by studentId; the notice starts off.
 */
package com.cyroro.foloStudy.model

class StudentConfig {
    var studentId: Int = 0

    var enableOtherStudentFinishHwNotice: Boolean = false   //个人设置：同班同学完成作业的通知
}

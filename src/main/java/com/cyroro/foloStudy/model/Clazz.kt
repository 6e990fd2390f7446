/*
 * Mutable class record linking a grade, teacher and current lesson, plus display fields and a
 * status byte.
 */
package com.cyroro.foloStudy.model

import com.cyroro.migrate.response.vo.Grade

class Clazz {
    var id: Int = 0
    var gradeId: Int = 0 //所属年级id
    var teacherId: Int? = null
    var currentLessonId: Int? = null
    /**
     * Defaults to 0, which is neither STATUS_DELETED nor STATUS_NORMAL.
     */
    var status: Byte = 0
    private var startTime: Long = 0
    private var stopTime: Long = 0
    var createTime: Long = 0

    var info : String ?= null

    /**
     * Private with no accessor, so only code inside Clazz can read it.
     */
    private var invitationCode: String? = null

    var grade: Grade? = null
    var portraitUrl: String? = null  //头像
    var recordVideoCount: Int = 0   //视频总数

    var coverUrl: String? = null    //封面

    companion object {
        const val STATUS_DELETED: Byte = -1
        const val STATUS_NORMAL: Byte = 1
    }
}

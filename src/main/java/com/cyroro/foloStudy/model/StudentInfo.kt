/*
 * Groups one student's profile, settings, organization and class with summary counters.
 */
package com.cyroro.foloStudy.model

import com.cyroro.migrate.response.vo.Organization

class StudentInfo {
    var student: Student ?= null
    var studentConfig: StudentConfig ?= null
    var organization: Organization ?= null  //所属机构
    var clazz: Clazz ?= null
    /**
     * Separate from Student.level and Student.hwMedalCount; nothing here syncs them.
     */
    var level: String ?= null //等级
    var hwMedalCount: Int = 0 //擦线勋章（一血勋章）的数量

    var lastChangelogVersion: String ?= null //最近更新的版本

    var unreadStudentCreditLogCount: Int = 0 //未读金币记录数量
}

/*
 * Mutable student profile grouping identity, progress, credit and VIP fields with bound accounts
 * and a token; unset optional fields stay null.
 */
package com.cyroro.foloStudy.model

class Student {
    /**
     * Instance vals rather than companion constants, so reading them needs a Student object.
     */
    val SEX_MALE: Byte = 0
    val SEX_FEMALE: Byte = 1

    val STATUS_DELETED: Byte = -1
    val STATUS_NORMAL: Byte = 1
    val STATUS_UNFINISHED_INFO: Byte = 2

    val ROLE_NORMAL: Byte = 1

    var id: Int = 0
    var name: String ?= null   //学生姓名
    var alias: String ?= null //昵称
    var portraitUrl: String ?= null   //头像
    var sex: Byte? = null    // 0 男  1 女
    var birthday: Long? = null    //出生日期
    var level: String ?= null  //等级
    var likeCount: Int = 0   //赞的个数

    var mobile: String ?= null  //手机号
    /**
     * Defaults to 0, matching none of the STATUS values above.
     */
    var status: Byte = 0
    var score: Int = 0           //总分
    var scoreDesc: String ?= null

    var totalStudyLength: Long = 0  //总学习时长（毫秒数）

    var hwMedalCount: Int = 0 //擦线勋章（一血勋章）的数量

    var isCheckin: Boolean = false  //今日是否打卡

    var credit: Int = 0     //金币（积豆）

    var currentExp: Int = 0 //当前经验
    var nextLevelExp: Int = 0 //下一等级的经验
    var levelTip: String ?= null     //等级提示语
    /**
     * Set separately from VIPLeftDays; the class does not keep them consistent.
     */
    var isVIP: Boolean = false   //是否开通了VIP
    var VIPLeftDays: Int = 0     //VIP剩余时间（天数）

    var accountList: List<Account>?=null // 已绑定的账号

    var token: String ?= null
}

package com.cyroro.shared.data

/**
 * id is the student's list entry id. lessonId and iconUrl come from its nested lesson and are null
 * when that is absent.
 */
data class Lesson(
    val id: Long,
    // 模块id, 也可以唯一定位该公开课
    val lessonId: Long?,
    // 公开课名称
    val title: String?,
    // 公开课的头图
    val iconUrl: String?,
    // 模块学习层级信息
    val moduleStat: ModuleStat?,
)

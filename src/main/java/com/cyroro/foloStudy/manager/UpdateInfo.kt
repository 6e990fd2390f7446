package com.cyroro.foloStudy.manager

/**
 * App更新信息, as student/android/update/check answers it.
 */
data class UpdateInfo(
    var version: String = "",
    var detail: String = "",
    var url: String = "",
    var hasUpdate: Boolean = false,
)

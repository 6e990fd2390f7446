package com.cyroro.foloStudy.ui.components

import com.cyroro.foloStudy.manager.UpdateInfo

/**
 * 全局类数据模型
 */
data class GlobalState(
    val isRnDownloading: Boolean = false,
    val rnDownloadingProgress: Float = 0f,
    val isApkDownloading: Boolean = false,
    val apkDownloadingProgress: Float = 0f,
    val apkUpdateInfo: UpdateInfo? = null, //  apk更新信息
    val isApkUpdatePromoteShow: Boolean = false
)

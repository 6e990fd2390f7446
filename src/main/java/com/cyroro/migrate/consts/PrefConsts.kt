/*
 * Collects SharedPreferences names and keys as compile-time string constants, so code that reads
 * and writes a setting can refer to one shared string. The object holds no state and has no
 * methods, and the section comments group the keys by purpose. Data is stored under the string
 * values, not the constant names. Changing a value therefore cuts off anything already saved under
 * the old string, while renaming a constant is harmless.
 */
package com.cyroro.migrate.consts

/**
 * 常量池-SharedPreferences
 */
object PrefConsts {
    /**
     * App
     */
    const val NAME = "com_tiantian_student"
    const val CONFIG = "com_tiantian_student_config"
    const val PERPETUAL = "com_tiantian_student_perpetual"
    const val RN_STORAGE = "rn_storage"
    const val VAPP_STORAGE = "vapp_storage"

    /**
     * 用户信息相关
     */
    const val STUDENT_INFO = "STUDENT_INFO"
    const val STUDENT_TOKEN = "STUDENT_TOKEN"
    const val PUSH_INFO = "PUSH_INFO"
    const val PK_STUDENT_INFO = "PK_STUDENT_INFO"
    const val PERFECT_TEMP_INFO = "PERFECT_TEMP_INFO"

    /**
     * 标记，设置参数控制
     */
    const val TTLX_STUDENT_CREDIT_CONFIG = "TTLX_STUDENT_CREDIT_CONFIG"
    const val CONFIG_IP_PROXY = "CONFIG_IP_PROXY"
    const val CONFIG_HTTPS = "CONFIG_HTTPS"
    const val CONFIG_VIDEOCUT_HANDWARE = "CONFIG_VIDEOCUT_HANDWARE" // 是否开启视频剪辑硬件加速（true-开启，false-关闭）
    const val PEP_DISABLED = "PEP_DISABLED" //是否屏蔽人教版题库相关功能（true-屏蔽，false-不屏蔽）
    /**
     * The stored key drops the CONFIG_ prefix that the constant's name carries, so search saved
     * data for ENABLE_CHILD_EVAL.
     */
    const val CONFIG_ENABLE_CHILD_EVAL = "ENABLE_CHILD_EVAL" //是否开启子题评测开关
    const val USER_PRIVACY_AGREE = "USER_PRIVACY_AGREE"// 隐私政策是否同意

    /**
     * 用户行为记录
     */
    const val CHIVOX_ERROR_CODE_MAP = "CHIVOX_ERROR_CODE_MAP"
    const val IFLY_ERROR_CODE_MAP = "IFLY_ERROR_CODE_MAP"
    const val LAST_OPEN_VERSION_CODE = "LAST_OPEN_VERSION_CODE"
    const val MICRO_LESSON_MEDIA_PATH_LIST = "MICRO_LESSON_MEDIA_PATH_LIST"
    /**
     * The saved key is RECORD_TAB_INDEX, not the constant's name, so looking for
     * RECORD_COURSE_TAB_INDEX in stored preferences finds nothing.
     */
    const val RECORD_COURSE_TAB_INDEX = "RECORD_TAB_INDEX" // 录播课是否有新课tab标记
    const val BOOK_SEARCH_HISTORY = "BOOK_SEARCH_HISTORY" // 选课空间搜索历史记录
    const val BADGE_INFO = "BADGE_INFO" // 是否触发角标
    const val APP_NOTICE_ID = "APP_NOTICE_ID" // 进入app上一次通知id
    const val LIVE_ENABLE_4G = "LIVE_ENABLE_4G" // 直播是否允许4G上课(true:允许, false:禁用)
    const val NEW_USER_GUIDE_SHOW = "NEW_USER_GUIDE_SHOW" // 新手引导是否显示
    const val QB_EXERCISE_PROGRESS = "QB_EXERCISE_PROGRESS" // 题类应用留存试题练习进度
    const val AUDIO_SPEED_CHANGE_FAIL = "AUDIO_SPEED_CHANGE_FAIL" // 音频变速失败

    /**
     * 设置
     */
    const val APP_LANGUAGE = "APP_LANGUAGE" // 设置app语言
    const val LAST_VIEW_BOOK_ID = "LAST_VIEW_BOOK_ID" // 上一次查看的书籍 ID

    /**
     * 节约流量|下载
     */
    const val UPDATE_DOWNLOAD_ID = "UPDATE_DOWNLOAD_ID"
    const val UPDATE_DOWNLOAD_VERSION = "UPDATE_DOWNLOAD_VERSION"

    /**
     * RN相关
     */
    const val CUSTOM_RN_BUNDLE_URL = "CUSTOM_RN_BUNDLE_URL"
    const val BASE_URL = "BASE_URL"
    const val OFFLINE_EVAL_MODEL_VERSION = "OFFLINE_EVAL_MODEL_VERSION"

    /**
     * 换肤
     */
    const val TAG_SELECTED = "TAG_SELECTED_" //换装，标识tag是否需要隐藏
    const val HIDDEN_EVENT_LIST = "HIDDEN_EVENT_LIST" //隐藏的事件数据
    const val HOMEPAGE_IMAGE = "HOMEPAGE_IMAGE" //首页浮窗

    /**
     * 录播课（设置项）
     */
    const val LIVE_SETTING_MIRROR = "LIVE_SETTING_MIRROR"

    //更新日志是否已读
    const val HAS_READ_CHANGELOG = "HAS_READ_CHANGELOG"

    /**
     * 给刷新回看弹窗用
     */
    const val REDO_TIP_DIALOG_HWID = "REDO_TIP_DIALOG_HWID"
}

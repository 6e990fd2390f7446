/*
 * Lists the page targets that a VApp open request can name, including a deep link.
 */
package com.cyroro.migrate.VAPPSdk.vo;

public enum PageType {
    BOOK_SERIES_DETAIL, //单绘本页面
    LESSON_INFO, //上课页面
    ME, //我的页面
    LOGIN,
    SERVICE_COMMODITY,
    USER_POLICY,
    PRIVACY_POLICY,
    CHILDREN_POLICY,
    DEEP_LINK
}

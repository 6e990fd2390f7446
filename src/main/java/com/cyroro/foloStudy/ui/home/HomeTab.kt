package com.cyroro.foloStudy.ui.home

/**
 * Any value other than BookShelf shows the bg_bandu background in Home.
 */
enum class HomeTab {
    BookShelf, // 书架
    Learning, // 苦练
}

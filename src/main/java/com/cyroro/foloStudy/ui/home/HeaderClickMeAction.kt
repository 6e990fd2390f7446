package com.cyroro.foloStudy.ui.home

import android.content.Context

/**
 * 헤더의 클릭 기능에서 사용할 onClick 액션 객체입니다.
 */
class HeaderClickMeAction(private val viewModel: HomeViewModel, private val context: Context) :
    () -> Unit {
    /**
     * Keeps the context given at construction and passes it to clickMe on every click.
     */
    override fun invoke() {
        viewModel.clickMe(context)
    }
}

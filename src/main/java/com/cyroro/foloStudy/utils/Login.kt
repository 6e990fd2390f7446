/*
 * Decides whether a failed request means the user must log in, and if so opens the React Native
 * login page.
 */
package com.cyroro.foloStudy.utils

import android.content.Context
import com.cyroro.foloStudy.ui.ReactPageActivity
import com.cyroro.migrate.VAPPSdk.vo.PageType
import com.cyroro.shared.data.vo.CommonError
import com.cyroro.shared.error.HttpException
import com.cyroro.shared.util.JsonUtil

/**
 * Returns true only when the login page was started; non-HTTP exceptions, unmatched codes and
 * parse failures all give false.
 */
suspend fun handleLogin(e: Exception, context: Context): Boolean {
    if (e !is HttpException) return false
    val response = e.response
    try {
        // A null body makes the !! throw, which the catch below turns into a false result.
        val result = JsonUtil.jsonStr2Obj(response.body!!.string(), CommonError::class.java)
        // A null result or code matches none of these values, so it falls through to false.
        if (listOf<Int>(100002, 100105, 100103, 100203).contains(result?.code)) {
            ReactPageActivity.startRnPage(context, PageType.LOGIN)
            return true
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

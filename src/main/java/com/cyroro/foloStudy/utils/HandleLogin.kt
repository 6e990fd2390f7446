package com.cyroro.foloStudy.utils

import android.content.Context

/**
 * Receiver form of handleLogin in Login.kt: true only when the error's login code opened the
 * login page.
 */
suspend fun Exception.handleLogin(context: Context): Boolean = handleLogin(this, context)

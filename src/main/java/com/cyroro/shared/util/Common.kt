package com.cyroro.shared.util

object Common {

    /**
     * The URL ends with a slash, so relative paths can be appended directly.
     */
    fun getBaseUrl(): String {
        return "https://www.service.example/api/"
    }

}

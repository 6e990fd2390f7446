package com.cyroro.shared.util

object Common {

    /**
     * The URL ends with a slash, so relative paths can be appended directly. The setting
     * folo.baseUrl (a system property) points it at another server.
     */
    val baseUrl: String
        get() = System.getProperty("folo.baseUrl") ?: "https://www.service.example/api/"

}

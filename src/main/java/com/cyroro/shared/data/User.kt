/*
 * User profile; id is fixed once built, every other field is mutable and nullable.
 */
package com.cyroro.shared.data

class User(
        val id: Int = 0,
        var mobile: String? = null,
        var name: String? = null,
        var portraitUrl: String? = null,
        var sex: Byte? = null, // 0 男性; 1 女性
        var birthday: Long? = null,
        var token: String? = null,
        var city: String? = null
) {
    companion object {
        /**
         * Values stored in sex.
         */
        const val SEX_MALE: Byte =0
        const val SEX_FEMALE: Byte =1
    }
}

/*
 * Teacher name and portrait URL, both optional and null by default.
 */
package com.cyroro.shared.data.generated.vo

data class TeacherVo(val name: String? = null, val portraitUrl: String? = null)

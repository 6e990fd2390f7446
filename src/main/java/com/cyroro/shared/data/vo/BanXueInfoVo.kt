/*
 * Holds an enabled flag with optional start and end times.
 */
package com.cyroro.shared.data.vo

data class BanXueInfoVo(val isEnabled: Boolean, val startTime: Long?, val endTime: Long?)

/*
 * Unread-count wrapper whose count is zero when none is given.
 */
package com.cyroro.shared.data.vo

data class UnreadVo(val count: Int = 0)

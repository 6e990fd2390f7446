/*
 * Turns an epoch-millisecond timestamp into a display string relative to the current clock. Future
 * times and times in other years get the full date. Times in other months of this year get month
 * and day. Within this month, the last three calendar days get 今天, 昨天 or 前天 plus the time.
 */
package com.cyroro.shared.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateTimeUtil {

    fun getDateTimeExpression(timestamp: Long): String {
        val now = System.currentTimeMillis()
        val fullDateIfNotToday = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
        val monthAndDayIfSameYear = SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA)
        val timeIfToday = SimpleDateFormat("HH:mm", Locale.CHINA)
        // Future timestamps take the full date, so they never show as today.
        if (timestamp > now || !isSameYear(timestamp, now)) {
            return fullDateIfNotToday.format(Date(timestamp))
        } else {
            if (!isSameMonth(timestamp, now)) {
                return monthAndDayIfSameYear.format(Date(timestamp))
            } else {
                // Days are counted back from local midnight in fixed 24-hour steps; e.g. at now 15
                // Mar 10:00, a timestamp of 14 Mar 20:00 is before midnight but within one day of
                // it, giving 昨天，20:00.
                val weeOfToday = getWeeOfToday()
                if (timestamp >= weeOfToday) {
                    return "今天，${timeIfToday.format(Date(timestamp))}"
                } else if (timestamp >= weeOfToday - 1000 * 60 * 60 * 24) {
                    return "昨天，${timeIfToday.format(Date(timestamp))}"
                } else if (timestamp >= weeOfToday - 1000 * 60 * 60 * 24 * 2) {
                    return "前天，${timeIfToday.format(Date(timestamp))}"
                } else {
                    return monthAndDayIfSameYear.format(Date(timestamp))
                }
            }
        }
    }

    private fun isSameYear(timestamp1: Long, timestamp2: Long): Boolean {
        // Comparing formatted years uses the default time zone, the same zone that getWeeOfToday
        // uses.
        val dateFormat = SimpleDateFormat("yyyy", Locale.CHINA)
        val date1 = dateFormat.format(timestamp1)
        val date2 = dateFormat.format(timestamp2)
        return date1 == date2
    }

    private fun isSameMonth(timestamp1: Long, timestamp2: Long): Boolean {
        val dateFormat = SimpleDateFormat("MM", Locale.CHINA)
        return dateFormat.format(timestamp1) == dateFormat.format(timestamp2)
    }

    private fun getWeeOfToday(): Long {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }
}

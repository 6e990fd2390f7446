/*
 * Holds nullable module statistics, which toModel maps field for field into ModuleStat.
 */
package com.cyroro.shared.data.generated.vo

import com.cyroro.shared.data.ModuleStat

data class ModuleStatVO(
    val avgScore: Float? = null,
    val hwStatusCountMap: Map<String, Long>? = null,
) {

    /**
     * Null fields pass through unchanged.
     */
    fun toModel(): ModuleStat = ModuleStat(
        avgScore = avgScore,
        hwStatusCountMap = hwStatusCountMap,
    )
}

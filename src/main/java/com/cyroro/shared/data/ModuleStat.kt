/*
 * Pairs a nullable average score with a nullable string-to-count map.
 */
package com.cyroro.shared.data

data class ModuleStat(val avgScore: Float?, val hwStatusCountMap: Map<String, Long>?)

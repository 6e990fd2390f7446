/*
 * Holds the integer id that identifies a book series for detail data.
 */
package com.cyroro.foloStudy.rn.model

data class BookSeriesDetailData(val id: Int)

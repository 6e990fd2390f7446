/*
 * Holds one tag record as an immutable value; every property is nullable and defaults to null, so
 * callers may set any subset.
 */
package com.cyroro.shared.data.generated.vo

/**
 * As a data class, equality, hashCode and copy compare all fourteen properties together.
 */
data class TagVO(
    val bookCount: Int? = null,
    val bookType: Int? = null,
    val category: Int? = null,
    val companyId: Int? = null,
    val defaultBookIds: String? = null,
    val enableCompanyHide: Boolean? = null,
    val iconUrl: String? = null,
    val id: Int? = null,
    val imgUrl: String? = null,
    val name: String? = null,
    val organizationId: Int? = null,
    val status: Int? = null,
    val studentShowIdx: Int? = null,
    val type: Int? = null,
)

/*
 * Book entry with an id, optional cover URL, resource id and display name.
 */
package com.cyroro.shared.data

data class Book(val id: String = "", val url: String? = "", val resId: Int = 0, val name: String)

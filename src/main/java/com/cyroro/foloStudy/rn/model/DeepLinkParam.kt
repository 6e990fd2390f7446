/*
 * Immutable holder for deep link parameters kept as one raw string.
 */
package com.cyroro.foloStudy.rn.model

data class DeepLinkParam(val params: String) {
}

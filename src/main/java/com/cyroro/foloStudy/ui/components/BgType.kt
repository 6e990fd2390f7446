/*
 * Three background choices: yellow, green or transparent.
 */
package com.cyroro.foloStudy.ui.components

enum class BgType {
    YELLOW, GREEN, TRANSPARENT
}

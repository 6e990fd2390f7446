/*
 * Turns a Lifecycle's events into Compose State, so composables that read it recompose on each
 * lifecycle transition.
 */
package com.cyroro.foloStudy.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
public fun Lifecycle.observeAsState(): State<Lifecycle.Event> {
    // Holds ON_ANY until the first real event arrives; remember keeps the same state object across
    // recompositions.
    val state = remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
    // Keyed on the lifecycle, so a different lifecycle swaps observers, and onDispose removes the
    // observer when the composable leaves composition.
    DisposableEffect(this) {
        val observer = LifecycleEventObserver { _, event -> state.value = event }
        this@observeAsState.addObserver(observer)
        onDispose { this@observeAsState.removeObserver(observer) }
    }
    return state
}

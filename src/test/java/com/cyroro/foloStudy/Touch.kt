/*
 * Simulates a finger and typing in Robolectric. tap and pull build MotionEvents that share one
 * down time and dispatch them to the activity's decor view, idling the main looper after each so
 * Compose handles one event before the next. type finds a text field through the Compose semantics
 * tree and calls its SetText action.
 */
package com.cyroro.foloStudy

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Test helpers: a finger on the screen (a tap, a pull) and typing into text fields. */
object Touch {
    /**
     * Collects the Compose roots in the view tree depth first; a view that is a RootForTest is not
     * searched further.
     */
    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Flattens each root's unmerged semantics tree, parent before children, so a field's label
     * text is a node of its own below the field.
     */
    fun nodes(activity: Activity): List<SemanticsNode> {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        return roots(activity.window.decorView).flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun textOf(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    /**
     * Every event of one gesture gets the same down time, which marks the gesture's start; the
     * event is recycled after dispatch, since obtain takes it from a pool.
     */
    private fun send(activity: Activity, action: Int, x: Float, y: Float, down: Long) {
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
        activity.window.decorView.dispatchTouchEvent(event)
        event.recycle()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the window at (x, y) pixels. */
    fun tap(activity: Activity, x: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        send(activity, MotionEvent.ACTION_DOWN, x, y, down)
        send(activity, MotionEvent.ACTION_UP, x, y, down)
    }

    /** Pulls the screen down by dy pixels from (x, y), slowly, and lets go. */
    fun pull(activity: Activity, x: Float, y: Float, dy: Float) {
        val down = SystemClock.uptimeMillis()
        send(activity, MotionEvent.ACTION_DOWN, x, y, down)
        // Twenty moves, each after 16 ms of looper time, reach dy in equal steps: with dy 400 the
        // finger goes to y+20, y+40 and so on to y+400, then lifts at y+dy.
        for (step in 1..20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            send(activity, MotionEvent.ACTION_MOVE, x, y + dy * step / 20, down)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        send(activity, MotionEvent.ACTION_UP, x, y + dy, down)
    }

    /** Types text into the text field labelled label. */
    fun type(activity: Activity, label: String, text: String) {
        // Starts at the first node whose text equals the label and climbs to the nearest ancestor
        // with SetText; first throws when no text matches, and the !! throws when no ancestor
        // takes text.
        var field: SemanticsNode? = nodes(activity).first { textOf(it) == label }
        while (field != null && field.config.getOrNull(SemanticsActions.SetText) == null) field = field.parent
        field!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        Screen.settle(300)
    }
}

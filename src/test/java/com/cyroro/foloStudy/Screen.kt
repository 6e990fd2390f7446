package com.cyroro.foloStudy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.cyroro.stub.server.StubServer
import java.io.File
import org.robolectric.Shadows.shadowOf

/** Test helpers: the stand-in server, letting the app settle, and reading and tapping Compose screens. */
object Screen {
    /** One stand-in server for the JVM; the app's base URL and OSS endpoint point at it. */
    val server: StubServer by lazy {
        StubServer.start(0).also {
            System.setProperty("folo.baseUrl", it.baseUrl())
            System.setProperty("folo.ossEndpoint", it.rootUrl().removeSuffix("/"))
        }
    }

    /** Runs the main looper and gives background work (network, DataStore) time to finish. */
    fun settle(millis: Long = 1500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done] holds or [waitMillis] pass. */
    fun waitFor(waitMillis: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + waitMillis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return done()
    }

    private fun roots(view: View): List<RootForTest> = when {
        view is RootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { walk(it) }
        return roots(activity.window.decorView.rootView).flatMap { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun textOf(node: SemanticsNode): String? =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    /** Every text on the screen, top to bottom as composed. */
    fun texts(activity: Activity): List<String> = nodes(activity).mapNotNull { textOf(it) }

    /** Taps the nearest clickable node that holds the text (itself or an ancestor). */
    fun click(activity: Activity, text: String) {
        val node = nodes(activity).firstOrNull { textOf(it) == text } ?: error("no \"$text\" in ${texts(activity)}")
        var current: SemanticsNode? = node
        while (current != null) {
            current.config.getOrNull(SemanticsActions.OnClick)?.let { it.action?.invoke(); settle(); return }
            current = current.parent
        }
        error("\"$text\" is not clickable")
    }

    /** Draws the activity's window into a PNG file. */
    fun png(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

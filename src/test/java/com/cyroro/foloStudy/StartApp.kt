package com.cyroro.foloStudy

import com.cyroro.foloStudy.ui.MainActivity
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (mvn -Pstart): runs the app as Android would, MainApplication then MainActivity,
 * against the stand-in server, writes a picture of the screen and prints the texts on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartApp {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            Screen.server
        }
    }

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle(3000)
        val png = File(System.getProperty("start.png") ?: "target/start.png")
        Screen.png(activity, png)
        println("Screen: ${png.absolutePath}")
        Screen.texts(activity).forEach { println("  $it") }
    }
}

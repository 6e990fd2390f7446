/*
 * Checks which failures handleLogin turns into opening the login page. Each HTTP error wraps a
 * hand-built OkHttp response with a chosen status and a JSON or HTML body, and is handed to
 * handleLogin on a running MainActivity. Only a 401 whose body carries one of the four listed
 * codes should return true and start a page whose open params name the LOGIN type. Other statuses,
 * a non-JSON body and an IOException must return false and start nothing.
 */
package com.cyroro.foloStudy.utils

import com.cyroro.foloStudy.Screen
import com.cyroro.foloStudy.ui.MainActivity
import com.cyroro.foloStudy.ui.ReactPageActivity
import com.cyroro.shared.error.HttpException
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            Screen.server
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * OkHttp's builder requires a request, protocol, code and message, so those get fixed values
     * and only the status and body vary.
     */
    private fun serverError(status: Int, body: String) = HttpException(
        Response.Builder().request(Request.Builder().url("http://127.0.0.1/").build()).protocol(Protocol.HTTP_1_1)
            .code(status).message("").body(body.toResponseBody()).build()
    )

    @Test
    fun onlyTheFourLoginCodesOpenTheLoginPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen.settle() // the start's RN bundle check, which RN pages wait for
        fun handled(e: Exception): Boolean {
            ReactPageActivity.lastClickTime = 0 // two pages within 500 ms open once
            return runBlocking { e.handleLogin(activity) }
        }
        for (code in listOf(100002, 100105, 100103, 100203)) {
            assertTrue("$code", handled(serverError(401, """{"code":$code,"message":"请重新登录"}""")))
            // Taking the intent also removes it from the queue, so the final assertNull sees only
            // starts caused by the false cases.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals("$code", """{"pageType":"LOGIN"}""", intent.getStringExtra("INTENT_OPEN_PARAMS"))
        }
        assertFalse(handled(serverError(404, """{"code":404,"message":"no such path"}""")))
        assertFalse(handled(serverError(502, "<html>bad gateway</html>")))
        assertFalse(handled(IOException("connection refused")))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}

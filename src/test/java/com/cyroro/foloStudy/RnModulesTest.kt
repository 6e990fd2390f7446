/*
 * Drives four of CommonRNPackage's modules through RnHarness the way JS does. Each test sends a
 * JSON string to a @ReactMethod and parses the callback's JSON answer. It checks the answer's
 * __errorCode: 0 where the call succeeds, -1 where it is refused. Then it checks the effect on the
 * app side: the emitted event, the page finishing, the app's user repository or the rn_storage
 * preferences. JUnit builds a new instance for each test, so each test gets its own RnHarness, and
 * @After destroys it so its EventManager collector is unregistered before the next one registers.
 */
package com.cyroro.foloStudy

import android.content.Context
import com.cyroro.foloStudy.rn.module.UserModule
import com.cyroro.foloStudy.ui.ReactPageActivity
import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse
import com.cyroro.migrate.consts.EventConsts
import com.cyroro.migrate.manager.EventManager
import com.facebook.react.bridge.ReadableMap
import dagger.hilt.android.EntryPointAccessors
import org.json.JSONObject
import org.junit.After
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
import org.robolectric.annotation.Config

/** FoloAppEntity, FoloEvent, FoloUser and FoloStorage as JS calls them, through CommonRNPackage's modules. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class, ShadowReactActivityDelegate::class])
class RnModulesTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            Screen.server
        }
    }

    private val rn = RnHarness()

    @After
    fun end() = rn.destroy()

    /**
     * The !! throws when no callback came within RnHarness.call's default wait, so a module that
     * never answers fails the test instead of yielding null.
     */
    private fun call(module: String, method: String, json: String?) = JSONObject(rn.call(module, method, json)!!)

    @Test
    fun foloEventRelaysRnEventsToJs() {
        // The assertions below expect FoloEvent to relay this RNEvent to JS as an event of the
        // same name, whose data param holds the response's code and message as JSON.
        EventManager.GetInstance().post(EventConsts.RNEvent("recordStart", BaseVappResponse(-1, "x")))
        // waitFor idles the main looper until the event arrives; single() then also fails if more
        // than one event reached JS.
        rn.waitFor { rn.context.emitted.isNotEmpty() }
        val (name, params) = rn.context.emitted.single()
        assertEquals("recordStart", name)
        val data = JSONObject((params as ReadableMap).getString("data")!!)
        assertEquals(-1, data.getInt("__errorCode"))
        assertEquals("x", data.getString("__errorStr"))
    }

    @Test
    fun foloAppEntityAnswersAndClosesThePage() {
        // No page yet: the open params cannot be read.
        val noPage = call("FoloAppEntity", "getOpenParamsV2", "{}")
        assertEquals(-1, noPage.getInt("__errorCode"))
        assertEquals("当前页面状态错误", noPage.getString("__errorStr"))

        // ready and getUserAgentV2 answer even before any page is resumed, unlike getOpenParamsV2.
        assertEquals(0, call("FoloAppEntity", "ready", "{}").getInt("__errorCode"))
        assertEquals(
            "clientType/foloStudy/ env/prod version/1.0.0 Accept-Language/en-US forceHttps/False customConfigId/custom_config_id_7678",
            call("FoloAppEntity", "getUserAgentV2", "{}").getString("userAgent"),
        )

        // Setup runs the ReactActivityDelegate, whose loadApp is shadowed, so no JS engine is
        // needed; resume makes this page the context's current activity, the one closeV2 finishes.
        val page = Robolectric.buildActivity(ReactPageActivity::class.java).setup().get()
        rn.resume(page)
        assertFalse(page.isFinishing)
        assertEquals(0, call("FoloAppEntity", "closeV2", "{}").getInt("__errorCode"))
        assertTrue(page.isFinishing)
    }

    @Test
    fun foloUserSetsTheUserTheAppUsesThenDeletesIt() {
        val user = """{"id":10001,"name":"小明","token":"stub-token-xiaoming"}"""
        // set expects the user as a JSON string under the user key, not as a nested object, hence
        // the wrapping with put.
        assertEquals(0, call("FoloUser", "set", JSONObject().put("user", user).toString()).getInt("__errorCode"))
        assertEquals("小明", call("FoloUser", "get", "{}").getJSONObject("user").getString("name"))
        // Reads the app's own user repository through UserModule's Hilt entry point, to check that
        // set reached the store the app uses and not only FoloUser's answer.
        val repository = EntryPointAccessors.fromApplication(
            RuntimeEnvironment.getApplication(), UserModule.UserRepositoryProviderEntryPoint::class.java,
        ).userRepository()
        assertEquals("stub-token-xiaoming", repository.syncGetUser()?.token)

        assertEquals(0, call("FoloUser", "delete", "{}").getInt("__errorCode"))
        // After delete, get answers without a user key at all rather than with a null user.
        assertFalse(call("FoloUser", "get", "{}").has("user"))
        assertNull(repository.syncGetUser())

        // A request with no user and one whose user string is not a user object give different
        // messages; the error code is checked only for the first.
        val noUser = call("FoloUser", "set", "{}")
        assertEquals(-1, noUser.getInt("__errorCode"))
        assertEquals("request不能为空或者数据格式不对", noUser.getString("__errorStr"))
        val badUser = call("FoloUser", "set", """{"user":"not a user"}""")
        assertEquals("user对象数据格式不对", badUser.getString("__errorStr"))
    }

    @Test
    fun foloStorageKeepsValuesInRnStorage() {
        assertEquals(0, call("FoloStorage", "putKeyValue", """{"key":"a","value":"1"}""").getInt("__errorCode"))
        call("FoloStorage", "putKeyValue", """{"key":"b","value":"2"}""")
        assertEquals("1", call("FoloStorage", "getValueByKey", """{"key":"a"}""").getString("value"))
        // The values land in the rn_storage shared preferences, so b is read straight from there.
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rn_storage", Context.MODE_PRIVATE)
        assertEquals("2", prefs.getString("b", null))

        call("FoloStorage", "removeKey", """{"key":"a"}""")
        // A removed key answers without a value field, while the other key is untouched.
        assertFalse(call("FoloStorage", "getValueByKey", """{"key":"a"}""").has("value"))
        assertEquals("2", call("FoloStorage", "getValueByKey", """{"key":"b"}""").getString("value"))
        call("FoloStorage", "clear", "{}")
        assertTrue(prefs.all.isEmpty())

        // Each keyed method refuses a request without key with the same code and message, even
        // when value is present.
        for (method in listOf("putKeyValue", "getValueByKey", "removeKey")) {
            val noKey = call("FoloStorage", method, """{"value":"1"}""")
            assertEquals(-1, noKey.getInt("__errorCode"))
            assertEquals("key不能为空", noKey.getString("__errorStr"))
        }
    }
}

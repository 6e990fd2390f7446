/*
 * Robolectric tests of the deep link path. NavigationActivity.navigateToRn builds a link that
 * routes back to NavigationActivity, which finishes and starts ReactPageActivity. The RN side of
 * that page then reads its open parameters through FoloAppEntity. Links with another host or path
 * must finish with a failure toast and start nothing.
 */
package com.cyroro.foloStudy

import android.content.Intent
import android.net.Uri
import com.cyroro.foloStudy.ui.NavigationActivity
import com.cyroro.foloStudy.ui.ReactPageActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class, ShadowReactActivityDelegate::class])
class DeepLinkTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            Screen.server
        }
    }

    @Test
    fun rnLinkOpensReactPageWhoseParamsFoloAppEntityGives() {
        val app = RuntimeEnvironment.getApplication()
        ReactPageActivity.lastClickTime = 0 // an RN page opened by an earlier test in this JVM
        NavigationActivity.navigateToRn(app, "home", mapOf("x" to "1"))
        val link = shadowOf(app).nextStartedActivity
        // Resolving through the package manager checks that the link itself routes to
        // NavigationActivity.
        assertEquals(NavigationActivity::class.java.name, link.resolveActivity(app.packageManager).className)

        val nav = Robolectric.buildActivity(NavigationActivity::class.java, link).setup().get()
        // NavigationActivity only forwards, so it must be finishing once setup returns.
        assertTrue(nav.isFinishing)
        val pageIntent = shadowOf(app).nextStartedActivity
        assertEquals(ReactPageActivity::class.java.name, pageIntent.component?.className)

        val page = Robolectric.buildActivity(ReactPageActivity::class.java, pageIntent).setup().get()
        assertEquals("RnTest", ShadowReactActivityDelegate.lastComponent)
        val rn = RnHarness()
        rn.resume(page)
        // The JS call answers with a JSON envelope, and the open parameters sit under data.
        val open = JSONObject(rn.call("FoloAppEntity", "getOpenParams", "{}")!!).getJSONObject("data")
        assertEquals("DEEP_LINK", open.getString("pageType"))
        // pageId comes first, then the map's entries, joined as a query string: "home" and x=1
        // give pageId=home&x=1.
        assertEquals("pageId=home&x=1", open.getJSONObject("pageData").getString("params"))
        rn.destroy()
    }

    @Test
    fun otherLinkFailsWithToast() {
        // One link has the wrong host and one the wrong path, and both must be refused.
        for (link in listOf("folostudy://elsewhere/rn?params=a", "folostudy://openpage/web?params=a")) {
            // The reset makes the toast checked this link's, not the previous one's.
            ShadowToast.reset()
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            val nav = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get()
            Screen.settle(100)
            assertTrue(nav.isFinishing)
            assertEquals(link, "打开页面失败", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        }
    }
}

package com.cyroro.foloStudy

import android.content.Intent
import android.os.Bundle
import com.cyroro.foloStudy.rn.module.PayModule
import com.cyroro.foloStudy.ui.ReactPageActivity
import com.cyroro.foloStudy.wxapi.WXPayEntryActivity
import com.cyroro.stub.server.markOrderPaid
import com.tencent.mm.opensdk.modelpay.PayResp
import dagger.hilt.android.EntryPointAccessors
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** FoloPay as JS calls it: orders on the stand-in server, WeChat's and Alipay's packages, WeChat's result. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class, ShadowReactActivityDelegate::class])
class PayTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            Screen.server
        }
    }

    /**
     * JUnit builds a new harness for each test instance, and end() destroys it, so no RN state
     * carries into the next test.
     */
    private val rn = RnHarness()

    @After
    fun end() = rn.destroy()

    /**
     * Every FoloPay call here is expected to answer JSON, and a null answer fails on the !!.
     */
    private fun call(method: String, json: String) = JSONObject(rn.call("FoloPay", method, json)!!)

    /** Logs 小明 in through FoloUser and opens an RN page, as a user on the payment page. */
    private fun onPayPage() {
        rn.call("FoloUser", "set", JSONObject().put("user", """{"id":10001,"name":"小明","token":"stub-token-xiaoming"}""").toString())
        rn.resume(Robolectric.buildActivity(ReactPageActivity::class.java).setup().get())
    }

    /**
     * commodityId 301 and the payment type go in, and the answer's orderId is what queryOrder
     * takes later.
     */
    private fun pay(payType: String) = call("createPay", """{"commodityId":301,"payType":"$payType"}""").getLong("orderId")

    private fun query(orderId: Long) = call("queryOrder", """{"orderId":$orderId}""")

    private fun assertQuery(orderId: Long, status: String, msg: String? = null) {
        val answer = query(orderId)
        assertEquals(answer.toString(), status, answer.getString("status"))
        // optString gives an empty string for a missing msg, and ifEmpty maps that to null, so
        // expecting null means no message.
        assertEquals(answer.toString(), msg, answer.optString("msg").ifEmpty { null })
    }

    /** The result intent WeChat sends back to the app's WXPayEntryActivity after a payment. */
    private fun weChatPayResult(errCode: Int): Intent {
        val content = "weixin://pay/result"
        val version = 638058496
        // The errCode travels as a PayResp written into the extras.
        val extras = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        // The remaining extras mimic the ones WeChat's app attaches to its result intents.
        return Intent().setClassName(RuntimeEnvironment.getApplication(), WXPayEntryActivity::class.java.name)
            .putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_sdkVersion", version)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, version, "com.tencent.mm"))
    }

    @Test
    fun weChatOrderStaysPendingUntilPaid() {
        onPayPage()
        val orderId = pay("WX_PAY")
        assertQuery(orderId, "PENDING")
        // Only marking the order paid on the server turns PENDING into SUCCESS.
        assertTrue(Screen.server.markOrderPaid(orderId))
        assertQuery(orderId, "SUCCESS")
    }

    @Test
    fun weChatResultSetsWhatQueryOrderAnswers() {
        onPayPage()
        val orderId = pay("WX_PAY")
        // -2 is WeChat's cancel code and -1 its general error, and each result in turn sets the
        // message queryOrder gives for the same order.
        for ((errCode, msg) in listOf(-2 to "支付失败，您已取消支付", -1 to "微信支付失败(-1), 请联系客服")) {
            val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, weChatPayResult(errCode)).setup().get()
            // The entry activity handles the result and closes itself.
            assertTrue(entry.isFinishing)
            assertQuery(orderId, "FAILED", msg)
        }
        // A success from WeChat still waits for the server, where the order is unpaid.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, weChatPayResult(0)).setup()
        assertQuery(orderId, "PENDING")
    }

    @Test
    fun aliPayResultFromAlipaysPackageFailsTheOrderHere() {
        onPayPage()
        val orderId = pay("ALI_PAY")
        val payManager = EntryPointAccessors.fromApplication(
            RuntimeEnvironment.getApplication(), PayModule.PayManagerProviderEntryPoint::class.java,
        ).payManager()
        // waitFor keeps letting work run until PayManager holds a result, and only then is the
        // order queried.
        assertTrue(rn.waitFor { payManager.payResult != null })
        val answer = query(orderId)
        assertEquals("FAILED", answer.getString("status"))
        // The number in parentheses varies, so only the shape of the message is checked.
        assertTrue(answer.toString(), answer.getString("msg").matches(Regex("""支付宝支付失败\(\d+\), 请联系客服""")))
    }

    @Test
    fun createPayAndQueryOrderErrors() {
        onPayPage()
        for (method in listOf("createPay", "queryOrder")) {
            // An empty argument string is not valid JSON, so both methods answer with the module's
            // error envelope.
            val bad = call(method, "")
            assertEquals(-1, bad.getInt("__errorCode"))
            assertEquals("参数不合法", bad.getString("__errorStr"))
        }
        assertQuery(1, "FAILED", "后端查询支付订单错误，请联系客服")
        // A zero time-to-live makes a new order expire at once, and finally restores 15 * 60 *
        // 1000 ms, which is 15 minutes, for later tests.
        Screen.server.setOrderTtlMillis(0)
        try {
            assertQuery(pay("WX_PAY"), "FAILED", "订单超时或者关闭")
        } finally {
            Screen.server.setOrderTtlMillis(15 * 60 * 1000L)
        }
        // After logging out through FoloUser, createPay must fail instead of creating an order.
        rn.call("FoloUser", "delete", "{}")
        val loggedOut = call("createPay", """{"commodityId":301,"payType":"WX_PAY"}""")
        assertEquals(-1, loggedOut.getInt("__errorCode"))
        assertEquals("创建订单失败", loggedOut.getString("__errorStr"))
    }
}

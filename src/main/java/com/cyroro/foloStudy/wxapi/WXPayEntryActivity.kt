/*
 * Receives WeChat Pay results through the WeChat open SDK and hands them to the injected
 * PayManager as a success flag and a message. onCreate shows a blank Compose screen, then passes
 * the launching intent to the SDK's handleIntent with this activity as the handler, which is how
 * onReq and onResp are reached. Both callbacks finish the activity.
 */
package com.cyroro.foloStudy.wxapi

import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import com.cyroro.foloStudy.manager.PayManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import androidx.activity.ComponentActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class WXPayEntryActivity : Hilt_WXPayEntryActivity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    @Inject
    lateinit var payManager: PayManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            WxPayContent()
        }

        api = WXAPIFactory.createWXAPI(this, null)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    /**
     * Only type-5 responses set a result: errCode 0 gives true with "OK", -2 gives false with the
     * cancel message, and any other code, such as -1, gives false with a message that quotes that
     * code.
     */
    override fun onResp(resp: BaseResp?) {
        // 微信支付的回调
        if (resp?.type == 5) { // 5: 微信支付类型
            if (resp.errCode == 0) {
                payManager.setPayResult(true, "OK")
                Log.d("##########", "wx pay success")
            } else if (resp.errCode == -2) {
                payManager.setPayResult(false, "支付失败，您已取消支付")
                Log.d("##########", "wx pay fail, code: ${resp.errCode}")
            } else {
                Log.d("##########", "wx pay fail, code: ${resp.errCode}")
                payManager.setPayResult(false, "微信支付失败(${resp.errCode}), 请联系客服")
            }
        }
        finish()
    }
}

/*
 * Runs in-app payments: createPay asks the backend for a pre-order, starts the Alipay or WeChat
 * SDK with its payload and returns the order id, which the caller then polls with queryOrder. Both
 * backend calls block the calling thread through runBlocking on the IO dispatcher. The shared
 * payResult field holds the latest outcome known on the device. createPay clears it and the Alipay
 * callback fills it, so queryOrder can report a failure without asking the backend.
 */
package com.cyroro.foloStudy.manager

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.cyroro.shared.data.CreatePreOrderResponse
import com.cyroro.shared.data.PaymentFetcher
import com.cyroro.shared.data.QueryOrderResponse
import com.cyroro.shared.util.JsonUtil
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@Singleton
class PayManager @Inject constructor(
  private val paymentFetcher: PaymentFetcher
) {

  /**
   * Null means there is no outcome on the device yet; the Alipay callback writes it on the main
   * thread.
   */
  var payResult: PayResult? = null

  fun setPayResult(success: Boolean, msg: String) {
    payResult = PayResult(success, msg)
  }

  fun createPay(context: Context, commodityId: Long, payType: PayType): PayResponse {
    // Clears the outcome of an earlier payment so that an old cancel cannot make queryOrder fail
    // this new order.
    payResult = null
    // 创建支付订单
    val createResponse = runBlocking(Dispatchers.IO) {
      // Backend channel code: ALI_PAY sends 2, and any other type, WX_PAY included, sends 1.
      paymentFetcher.createCommodityPreOrder(commodityId, if (payType == PayType.ALI_PAY) 2 else 1)
    }
    when (createResponse) {
      is CreatePreOrderResponse.Success -> {
        val orderInfo = createResponse.paymentInfo
        if (payType == PayType.ALI_PAY) {
          aliPay(context, orderInfo.platformPayInfo)
        } else if (payType == PayType.WX_PAY) {
          wxPay(context, orderInfo.platformPayInfo)
        }
        // Returned once the SDK has been started, before the user pays; the real outcome comes
        // from queryOrder.
        return PayResponse.Success(orderInfo.orderId)
      }

      is CreatePreOrderResponse.Error -> {
        Log.e("[PayManager]", "支付订单出错")
        return PayResponse.Error("创建订单失败")
      }
    }
  }

  fun queryOrder(orderId: Long): OrderResponse {
    // A failure recorded on the device wins without a backend call, but a recorded success is
    // still checked with the backend.
    if (payResult != null && payResult?.success == false) {
      return OrderResponse(OrderStatus.FAILED, payResult?.msg)
    }

    val queryResponse = runBlocking(Dispatchers.IO) {
      paymentFetcher.queryOrderInfo(orderId)
    }
    return when (queryResponse) {
      is QueryOrderResponse.Success -> {
        val orderInfo = queryResponse.orderInfo
        if (orderInfo.paySuccess) {
          // 支付成功
          OrderResponse(OrderStatus.SUCCESS)
        } else {
          // Expiry is compared in epoch milliseconds: an unpaid order that expired one second ago
          // is FAILED, while one that expires in a minute stays PENDING.
          if (orderInfo.orderClosed || orderInfo.platformExpireTime <= System.currentTimeMillis()) {
            // 订单关闭或者超时
            OrderResponse(OrderStatus.FAILED, "订单超时或者关闭")
          } else {
            // 订单等待支付
            OrderResponse(OrderStatus.PENDING)
          }
        }
      }

      is QueryOrderResponse.Error -> {
        OrderResponse(OrderStatus.FAILED, "后端查询支付订单错误，请联系客服")
      }
    }
  }

  // 调用支付宝支付
  private fun aliPay(context: Context, orderInfo: String): String? {
    val handler: Handler = Handler(Looper.getMainLooper())
    // payV2 blocks until the Alipay flow ends, so it runs on a new thread; context must be an
    // Activity, or the cast throws on that thread.
    val payRunnable = Runnable {
      // 构造PayTask 对象
      val alipay = PayTask(context as Activity)
      // 调用支付接口，获取支付结果
      val result: Map<String?, String?> = alipay.payV2(orderInfo, true)

      Log.i("[aliPay] result", result.toString())
      // Posting to the main-looper handler means payResult is written on the main thread.
      handler.post {
        // 支付状态 9000：支付成功， 6001：用户取消支付
        val resultStatus = result.get("resultStatus")
        val resultStr = result.get("result")
        val memo = result.get("memo")
        // Any other code is put into the message, e.g. "4000" gives 支付宝支付失败(4000), 请联系客服.
        if ("9000" == resultStatus) {
          //支付成功
          setPayResult(true, "ok")
        } else if ("6001" == resultStatus) {
          //用户取消
          setPayResult(false, "支付失败，您已取消支付")
        } else {
          //支付失败
          setPayResult(false, "支付宝支付失败(" + resultStatus + "), 请联系客服")
        }
      }
    }

    // 在子线程中调用
    val payThread = Thread(payRunnable)
    payThread.start()
    return null
  }

  private fun wxPay(context: Context, orderInfo: String): String? {
    // orderInfo is a JSON string; if parsing gives null, the method stops and returns a message
    // for the user.
    val wxOrderInfo = JsonUtil.jsonStr2Obj(orderInfo, WxOrderInfo::class.java)
    if (wxOrderInfo == null) {
      return "微信订单生成失败，请联系客服"
    }
    val iwxapi = WXAPIFactory.createWXAPI(context, null)
    iwxapi.registerApp(wxOrderInfo.appid)
    if (!iwxapi.isWXAppInstalled) {
      return "您的手机没有安装微信，无法进行支付"
    }
    // 用来判断当前用户设备微信是不是支持API
    if (iwxapi.wxAppSupportAPI < Build.PAY_SUPPORTED_SDK_INT) {
      // 微信版本过时
      return "您安装的微信版本过低，无法进行支付"
    }
    // Copies the order fields, sign included, into the request; sendReq passes it to WeChat and
    // returns without waiting for the payment.
    val request = PayReq()
    request.appId = wxOrderInfo.appid
    request.partnerId = wxOrderInfo.partnerid
    request.prepayId = wxOrderInfo.prepayid
    request.packageValue = wxOrderInfo.`package`
    request.nonceStr = wxOrderInfo.noncestr
    request.timeStamp = wxOrderInfo.timestamp
    request.sign = wxOrderInfo.sign
    request.extData = ""
    iwxapi.sendReq(request)
    return null
  }
}

/*
 * Receives a view intent, parses its URI into scheme, host, path and query fields, and then hands
 * off to a React Native page when the host is openpage and the path is /rn. Any other link closes
 * the activity and shows a failure toast. The companion helpers build the links this activity
 * reads. navigateToRn packs pageId and the extra values into one encoded params value next to a
 * fixed bundleId. navigateDeepLink prefixes the scheme resource and the openpage host, then fires
 * an ACTION_VIEW intent. resolveUri must run before navigate, because navigate only reads the
 * fields it fills.
 */
package com.cyroro.foloStudy.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.cyroro.foloStudy.R
import com.cyroro.foloStudy.rn.model.DeepLinkParam
import com.cyroro.migrate.activity.BaseActivity
import com.cyroro.migrate.VAPPSdk.vo.PageType
import com.cyroro.migrate.utils.ToastUtils
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.apache.commons.lang3.StringUtils

class NavigationActivity : BaseActivity() {
    /**
     * 网络传输地址
     */
    private var scheme: String? = null
    private var host: String? = null
    private var path: String? = null
    /**
     * Holds only query parameters whose key and value are both non-empty; for a repeated key,
     * getQueryParameter returns the first occurrence.
     */
    private val params: MutableMap<String, String?> = HashMap()

    companion object {
        /**
         * 通过deeplink打开指定页面
         *
         * @param context 上下文
         * @param deepLink deeplink
         */
        fun navigateDeepLink(context: Context, deepLink: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
            // Needed when the caller's context is not an Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Starts the activity only when some activity can handle the URI; otherwise the call
            // silently does nothing.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }

        /**
         * 通过deeplink打开指定页面
         *
         * @param context 上下文
         * @param path deepLink path
         * @param params deepLink params
         */
        fun navigateDeepLink(
            context: Context,
            path: String, params: Map<String, String>?
        ) {
            var urlParams = ""
            if (params != null) for ((key, value) in params) {
                // The first pair gets '?' and later pairs get '&', so {a=1, b=2} yields ?a=1&b=2;
                // keys and values are not encoded here.
                urlParams += if (StringUtils.isEmpty(urlParams)) "?" else "&"
                urlParams += "$key=$value"
            }
            navigateDeepLink(
                context,
                context.getString(R.string.scheme) + "://openpage/" + path + urlParams
            )
        }

        fun navigateToRn(
            context: Context,
            pageId: String,
            rnParams: Map<String, String?>?
        ) {
            // pageId 参数必传
            var rnUrl = "pageId=$pageId"
            if (rnParams != null) for ((key, value) in rnParams) {
                // A null value is written into the string as the text null.
                rnUrl += "&$key=$value"
            }
            // Encoding the whole string keeps its = and & inside a single params value, e.g.
            // pageId=home&x=1 becomes pageId%3Dhome%26x%3D1.
            val encode = URLEncoder.encode(rnUrl, "utf-8")
            val urlParams = mapOf(
                // 使用的bundle
                "bundleId" to "foloStudyRn",
                // rn页面接收参数key必须为params
                "params" to encode
            )
            // path固定为rn
            navigateDeepLink(context, "rn", urlParams)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        // Fails for a null URI or for any host other than openpage.
        if (resolveUri(uri) && "openpage" == host) {
            navigate()
            // The activity only forwards, so it finishes after navigate; a path that matched no
            // branch shows the failure toast.
            finish()
        } else {
            finish()
            ToastUtils.showShort("打开页面失败")
        }
    }

    private fun navigate() {
        when {
            "/rn" == path -> {
                // RN页面参考方案
                runBlocking(Dispatchers.IO) {
                    ReactPageActivity.startRnPage(
                        this@NavigationActivity,
                        PageType.DEEP_LINK,
                        DeepLinkParam(params["params"] ?: "")
                    )
                }
            }
            else -> ToastUtils.showShort("打开页面失败")
        }
    }

    private fun resolveUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        scheme = uri.scheme
        host = uri.host
        // A blank path is stored as empty, so the /rn comparison simply fails.
        path = if (StringUtils.isBlank(uri.path)) "" else uri.path
        // Opaque URIs such as mailto: have no readable query, so params stays empty for them.
        if (uri.isHierarchical) {
            val names = uri.queryParameterNames
            for (key in names) {
                if (StringUtils.isNotEmpty(key)) {
                    val value = uri.getQueryParameter(key)
                    if (StringUtils.isNotEmpty(value)) {
                        params[key] = value
                    }
                }
            }
        }
        return true
    }
}

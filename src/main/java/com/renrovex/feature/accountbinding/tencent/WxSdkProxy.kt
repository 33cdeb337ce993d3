package com.renrovex.feature.accountbinding.tencent

import android.content.Context
import android.content.Intent
import com.tencent.ai.tvs.core.account.IWxSdkProxy
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.ai.tvs.core.account.WxSdkProxy as SdkWxSdkProxy

/**
 * The WeChat side of the Tencent account SDK: LoginProxy's IWxSdkProxy over the SDK's own
 * WeChat wrapper. LoginProxy registers through the three-argument slot (sendAuthRequest) and asks
 * for sign-in through the no-argument slot (register); WeChat's answer comes back through
 * WXEntryActivity to the callback given at registration.
 */
class WxSdkProxy private constructor(private val sdk: SdkWxSdkProxy) : IWxSdkProxy {

    override fun sendAuthRequest(context: Context, req: String, callback: IWxSdkProxy.OnSendAuthCallback): Boolean =
        sdk.registerApp(context, req, object : SdkWxSdkProxy.OnSendAuthCallback {
            override fun onError(errCode: Int) = callback.onAuthError(errCode)

            override fun onSuccess(code: String) = callback.onAuthCode(code)
        })

    override fun register() = sdk.sendAuthRequest()

    override fun isWxInstalled(): Boolean = sdk.isWxAppInstalled

    override fun handleIntent(bundle: Any?): Boolean = when (bundle) {
        is Intent -> {
            sdk.handleIntent(bundle)
            true
        }
        is BaseReq -> sdk.onReq2(bundle)
        else -> false
    }

    override fun handleResponse(response: Any?): Boolean = response is BaseResp && sdk.onResp2(response)

    override fun unregister() = sdk.unregisterApp()

    companion object {
        private val instance = WxSdkProxy(SdkWxSdkProxy.getInstance())

        @JvmStatic
        fun getInstance(): WxSdkProxy = instance
    }
}

/*
 * Adapts the web layer's ITskm callback to TVSThirdPartyAuth.requestCloudDDAuth, taking the
 * Context from LoginProxy because the web side does not pass one.
 */
package com.tencent.ai.tvs.tskm.internal;

import android.content.Context;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.web.dmsdk.ITskm;

public class TskmThirdPartyAuthBridge implements ITskm {

    @Override
    public void requestCloudDDAuth(TVSDevice device, String actFullName, String ddAuthRedirectUrl) {
        // Relies on LoginProxy already holding a context; it is passed on unchecked.
        Context context = LoginProxy.getInstance().getContext();
        TVSThirdPartyAuth.requestCloudDDAuth(context, device, actFullName, ddAuthRedirectUrl);
    }

}

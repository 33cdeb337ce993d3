/*
 * Answers two page commands. checkCpAppInstallation always reports installed as true.
 * thirdPartyCpAuth picks an agent by CP and auth type, checks the device and the agent's install
 * state, then starts auth. Each result goes back through reportResult with the message's callback
 * and id; failure code 1 means an unregistered CP or a bad device, and 2 means the app is missing.
 * Any other command returns false so that other handlers can take it.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth.internal;

import android.text.TextUtils;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.Validator;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CPAuthType;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpAuthAgent;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tencent.ai.tvs.web.tms.JsHandle;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyAuthJsHandle implements JsHandle {

    private static final String TAG = "ThirdPartyAuthJsHandle";

    @Override
    public boolean handle(String command, JSONObject message, WebControllerAgent webControllerAgent) {
        // optString yields an empty string when the key is absent, so reportResult always gets a
        // non-null callback and id.
        String callback = message.optString("callback");
        String id = message.optString("id");

        // Parsed before dispatch; missing data or cp fields leave cp null, which selectAgent turns
        // into the unregistered-CP failure.
        ThirdPartyCp cp = null;
        try {
            JSONObject data = message.getJSONObject("data");
            String tmp = data.getString("cp");
            cp = parseCp(tmp);
        } catch (JSONException e) {
        }

        if ("checkCpAppInstallation".equals(command)) {
            JSONObject payload = new JSONObject();
            try {
                // Fixed true, with no agent lookup or install check behind it.
                payload.put("installed", true);
            } catch (JSONException e) {
            }
            webControllerAgent.reportResult(callback, 0, payload.toString(), id);
            return true;
        }


        if ("thirdPartyCpAuth".equals(command)) {
            CPAuthType cpAuthType = null;
            try {
                JSONObject data = message.getJSONObject("data");
                String tmp = data.getString("type");
                cpAuthType = parseAuthType(tmp);
            } catch (JSONException e) {
            }

            // A missing type field ends here; an empty type also does, via parseAuthType returning
            // null, so APP is always the fallback.
            if (null == cpAuthType) {
                cpAuthType = CPAuthType.APP;
            }

            DMLog.logDebug(TAG, "start new third party auth, auth type " + cpAuthType.name);

            // Selecting an agent also records it as current for this CP, even when the device or
            // install check below then fails.
            CpAuthAgent cpAuthAgent = TVSThirdPartyAuth.selectAgent(cp, cpAuthType);
            if (null == cpAuthAgent) {
                reportFailure(webControllerAgent, callback, 1, "CP未注册", id);
                return true;
            }

            TVSDevice tvsDevice = webControllerAgent.getDevice();
            if (!Validator.isValid(tvsDevice)) {
                reportFailure(webControllerAgent, callback, 1, "设备信息为空或不合法", id);
                return true;
            }

            // The failure is reported to the page first, then the install prompt is shown.
            if (!cpAuthAgent.isInstalled()) {
                reportFailure(webControllerAgent, callback, 2, "APP未安装或者版本太低", id);
                cpAuthAgent.promptInstall();
                return true;
            }

            // The success path hands the agent an empty callback and sends no reportResult from
            // this method.
            cpAuthAgent.startAuth(new CpAuthAgent.ThirdPartyAuthCallback() {
            });
            return true;
        }

        return false;
    }

    public final CPAuthType parseAuthType(String authType) {
        if (TextUtils.isEmpty(authType)) {
            return null;
        }

        // Comparison ignores case, so "WEIXIN" maps to Weixin, while any other non-empty text
        // falls through to APP.
        if (authType.equalsIgnoreCase("weixin")) {
            return CPAuthType.Weixin;
        }

        if (authType.equalsIgnoreCase("qq")) {
            return CPAuthType.QQ;
        }

        return CPAuthType.APP;
    }


    public final ThirdPartyCp parseCp(String cp) {
        // Exact, case-sensitive match; any other value, including an upper-case variant, gives
        // null.
        if ("qq_music".equals(cp)) {
            return ThirdPartyCp.QQ_MUSIC;
        }

        return null;
    }


    /**
     * Wraps the message as displayMessage JSON and sends it with the given code, logging it first.
     */
    public final void reportFailure(WebControllerAgent webControllerAgent, String callback,
                               int code, String error, String id) {
        DMLog.logError(TAG, "[QQMusicAuth]onFailure, code " + code + ", " + error);
        webControllerAgent.reportResult(callback, code, buildErrorJson(error).toString(), id);
    }

    public final JSONObject buildErrorJson(String displayMessage) {
        JSONObject errmsg = new JSONObject();

        try {
            errmsg.put("displayMessage", displayMessage);
        } catch (JSONException e) {
        }

        return errmsg;
    }
}

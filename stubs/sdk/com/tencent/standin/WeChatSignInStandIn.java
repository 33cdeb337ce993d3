// Stand-in for the WeChat app's sign-in answer (the WeChat app is not installed here; the WeChat OpenSDK itself is served): one WeChat user on this device who agrees to every sign-in request.
package com.tencent.standin;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.ai.tvs.core.account.WxSdkProxy;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays the WeChat app: answerSentAuthRequest takes the request intent the OpenSDK sent to WeChat
 * and hands WeChat's answer to the SDK's WxSdkProxy, as WXEntryActivity does when WeChat calls
 * back. The answer is a one-time code for this device's WeChat user; TvsAccountServer redeems the
 * code (redeemCode), as Tencent's servers do with WeChat's.
 */
public final class WeChatSignInStandIn {

    /** The WeChat user signed in on this device. */
    public static final class WeChatUser {
        public final String openId;
        public final String unionId;
        public final String appId;
        public String nickname = "WeChat user";
        public String headImgUrl = "";
        public int sex = 0;

        WeChatUser(String openId, String unionId, String appId) {
            this.openId = openId;
            this.unionId = unionId;
            this.appId = appId;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Issued, not yet redeemed codes. A code can be redeemed once. */
    private static final Map<String, WeChatUser> PENDING_CODES = new HashMap<>();
    /** One WeChat user per app id, made on the first sign-in. */
    private static final Map<String, WeChatUser> USERS = new HashMap<>();

    /**
     * Answers the sign-in request in an intent the OpenSDK sent to the WeChat app: the user agrees,
     * and a SendAuth.Resp with a fresh code and the request's state goes to WxSdkProxy. Returns
     * false when the intent holds no sign-in request.
     */
    public static boolean answerSentAuthRequest(Intent sentToWeChat, String wxAppId) {
        Bundle extras = sentToWeChat == null ? null : sentToWeChat.getExtras();
        if (extras == null) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req(extras);
        if (req.state == null || !"snsapi_userinfo".equals(req.scope)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.state = req.state;
        resp.code = issueCode(wxAppId);
        return WxSdkProxy.getInstance().onResp2(resp);
    }

    /** A one-time code standing for the WeChat user of this app id. */
    public static synchronized String issueCode(String wxAppId) {
        String key = String.valueOf(wxAppId);
        WeChatUser user = USERS.get(key);
        if (user == null) {
            user = new WeChatUser("o" + randomHex(14), "u" + randomHex(14), key);
            USERS.put(key, user);
        }
        String code = randomHex(16);
        PENDING_CODES.put(code, user);
        return code;
    }

    /** The user a code was issued for, or null if the code is unknown or already used. */
    public static synchronized WeChatUser redeemCode(String code) {
        if (code == null) {
            return null;
        }
        return PENDING_CODES.remove(code);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder(bytes * 2);
        for (byte x : b) {
            sb.append(Character.forDigit((x >> 4) & 0xF, 16)).append(Character.forDigit(x & 0xF, 16));
        }
        return sb.toString();
    }

}

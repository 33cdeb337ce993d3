/*
 * Declares the account calls for a platform login and a token refresh, each reporting a
 * LoginResult or an error code through a callback.
 */
package com.tencent.ai.tvs.core.account.api;

import com.tencent.ai.tvs.core.common.LoginResult;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;

public interface AuthApi {

    /** 登录 api */
    void login(ELoginPlatform platform, String appkey, String openID, String accessToken,
               TVSCallback1<LoginResult> callback);

    /** refresh api */
    void refresh(TVSCallback1<LoginResult> callback);

}

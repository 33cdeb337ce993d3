/*
 * Abstract read view of the signed-in account: open id, tokens, login platform and the full
 * TVSAccountInfo, plus a per-platform token lookup. getInstance returns the instance LoginProxy
 * holds rather than creating one.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.LoginProxy;
import com.tencent.ai.tvs.env.ELoginPlatform;

public abstract class AccountInfoManager {
    @Deprecated
    public static AccountInfoManager getInstance() {
        return LoginProxy.getInstance().getAccountInfoManager();
    }

    public abstract String getOpenId();

    public abstract String getAccessToken();

    public abstract String getRefreshToken();

    public abstract ELoginPlatform getPlatform();

    public abstract TVSAccountInfo getAccountInfo();

    public abstract String getAccessTokenFor(ELoginPlatform platform);

    @Deprecated
    public abstract String getAppIdFor(String cacheKey, String openId);

    @Deprecated
    public abstract String getTvsId();
}

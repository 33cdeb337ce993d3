package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.LoginProxy;

/**
 * Profile of the logged-in user. getInstance returns the manager held by LoginProxy.
 */
public abstract class UserInfoManager {

    @Deprecated
    public static UserInfoManager getInstance() {
        return LoginProxy.getInstance().getUserInfoManager();
    }

    public abstract String getHeadImgUrl();

    public abstract String getNickname();

    public abstract String getPhoneNumber();

    public abstract void setPhoneNumber(String phoneNumber);

    public abstract int getSex();
}

package com.tencent.ai.tvs.core.common;

/**
 * What a login or refresh answer carries. Strings start empty, expireTime at 0 and sex at -1.
 */
public class LoginResult {

    public String loginType = "";

    public String tvsId = "";

    public String openId = "";

    public String accessToken = "";

    public String refreshToken = "";

    public long expireTime;

    public String unionId = "";

    public String headImgUrl = "";

    public String nickname = "";

    public int sex = -1;

    public String phoneNumber = "";

    @Override
    public String toString() {
        // Tokens are left out so that logging the result does not leak them.
        return "LoginResult{loginType='" + loginType + "', tvsId='" + tvsId + "', openId='" + openId
                + "', expireTime=" + expireTime + ", unionId='" + unionId + "', nickname='"
                + nickname + "', sex=" + sex + '}';
    }
}

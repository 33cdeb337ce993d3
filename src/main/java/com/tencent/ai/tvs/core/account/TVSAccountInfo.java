/*
 * Serializable holder for one login's credentials and identifiers. Strings default to empty, the
 * platform to null and expireTime to -1, so a fresh instance stands for no account. getAppKey
 * exposes appId only for Vendor logins, and toString hides token values while printing the rest.
 */
package com.tencent.ai.tvs.core.account;

import com.tencent.ai.tvs.env.ELoginPlatform;

import java.io.Serializable;

public class TVSAccountInfo implements Serializable {

    /**
     * Fixed so that serialized forms keep matching this class as long as its fields stay
     * compatible.
     */
    private static final long serialVersionUID = -7261456444413037426L;
    private ELoginPlatform platform = null;
    private String accessToken = "";
    private String refreshToken = "";
    private String openID = "";
    /**
     * -1 means no expiry has been set.
     */
    private long expireTime = -1;
    private String tvsID = "";
    private String appId = "";
    private String qbGuid = "";
    private String unionID = "";
    private String scope = "";

    /**
     * Returns appId only when platform is Vendor; for any other or a null platform it returns "",
     * even if appId is set.
     */
    public String getAppKey() {
        if (platform == ELoginPlatform.Vendor) {
            return appId;
        }

        return "";
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Setters store values as given, so a null can replace the empty default.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Deprecated
    public String getAppId() {
        return appId;
    }

    @Deprecated
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public ELoginPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(ELoginPlatform platform) {
        this.platform = platform;
    }

    @Deprecated
    public String getQbGuid() {
        return qbGuid;
    }

    @Deprecated
    public void setQbGuid(String qbGuid) {
        this.qbGuid = qbGuid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Deprecated
    public String getScope() {
        return scope;
    }

    @Deprecated
    public void setScope(String scope) {
        this.scope = scope;
    }

    @Deprecated
    public String getTvsID() {
        return tvsID;
    }

    @Deprecated
    public void setTvsID(String tvsID) {
        this.tvsID = tvsID;
    }

    @Deprecated
    public String getUnionID() {
        return unionID;
    }

    @Deprecated
    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    // Tokens are masked so that logging this object does not leak them.
    private static String maskToken(String token) {
        // null and "" pass through unchanged, so the log still shows whether a token is present;
        // any other value becomes "***".
        return token == null || token.isEmpty() ? token : "***";
    }

    @Override
    public String toString() {
        // Only the two token fields go through maskToken; openID, tvsID and the other strings
        // print as stored.
        return "TVSAccountInfo{" + "platform=" + platform + ", accessToken='" + maskToken(accessToken) + '\'' + ", refreshToken='" + maskToken(refreshToken) + '\'' + ", openID='" + openID + '\'' + ", expireTime=" + expireTime + ", tvsID='" + tvsID + '\'' + ", appId='" + appId + '\'' + ", qbGuid='" + qbGuid + '\'' + ", unionID='" + unionID + '\'' + ", scope='" + scope + '\'' + '}';
    }
}

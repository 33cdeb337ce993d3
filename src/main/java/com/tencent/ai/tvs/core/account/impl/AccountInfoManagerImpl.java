/*
 * Holds the signed-in account's platform, tokens and ids in memory and mirrors them to the private
 * shared-preferences file tokendata, with keys grouped by platform prefix. The constructor
 * restores this state. When no platform ordinal was saved, it infers the platform from older WX or
 * QQOpen keys. Each write method sets the platform first and then persists its keys with apply.
 * The configured WX, QQ and vendor app ids come back per platform from getAccessTokenFor.
 * getTvsId, buildPlatformTag and getAppIdFor all resolve through the current platform, so their
 * results change as soon as a write or clear switches it.
 */
package com.tencent.ai.tvs.core.account.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.Validator;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.env.ELoginPlatform;

public final class AccountInfoManagerImpl extends AccountInfoManager {

    /** wxAppId */
    public String wxAppId;

    /** qqOpenAppId */
    public String qqOpenAppId;

    /** appKey to be used with vendor login */
    public String appKey;

    /** Login Platform */
    public ELoginPlatform platform = null;

    /** Access token */
    public String accessToken = "";

    /** Refresh token */
    public String refreshToken = "";

    /** Open ID */
    public String openId = "";

    /** Expire time */
    public long expireTime = -1;

    /** TVS ID of the platform which has currently signed on */
    public String tvsId = "";

    /** Union ID */
    public String unionId = "";

    /** Scope */
    public String scope = "";

    /** QB guid */
    public String qbGuid;

    /**
     * One store serves all platforms. The platform is saved as the ELoginPlatform ordinal under
     * dm_core_login_platform, with -1 meaning none, so reordering the enum constants would change
     * what saved values mean.
     */
    public SharedPreferences prefs;

    public AccountInfoManagerImpl(Context context, String wxAppId,
                                  String qqOpenAppId,
                                  String appKey) {
        DMLog.logDebug("AccountInfoManagerImpl",
                "AccountInfoManagerImpl: wxAppID=[" + wxAppId + "], qqOpenAppID=["
                        + qqOpenAppId + "], appKey=[" + appKey + "]");
        // Using the application context ties the preferences to the app rather than to the
        // component passed in.
        prefs = context.getApplicationContext().getSharedPreferences("tokendata", Context.MODE_PRIVATE);

        this.wxAppId = wxAppId;
        this.qqOpenAppId = qqOpenAppId;
        this.appKey = appKey;

        int platformValue = prefs.getInt("dm_core_login_platform", -1);
        // Legacy inference checks WX first: if either WX token is non-empty the platform is WX,
        // even when QQOpen keys are also set. Vendor and ThirdParty are never inferred.
        if (platformValue == -1) {
            // If the value has not been saved, it may saved in the legacy way.
            if (!"".equals(prefs.getString("wx_accesstoken", ""))
                    || !"".equals(prefs.getString("wx_refreshtoken", ""))) {
                platformValue = ELoginPlatform.WX.ordinal();
            } else if (!"".equals(prefs.getString("qqopen_accesstoken", ""))
                    || !"".equals(prefs.getString("qqopen_openid", ""))) {
                platformValue = ELoginPlatform.QQOpen.ordinal();
            } else {
                DMLog.logDebug("AccountInfoManagerImpl",
                        "AccountInfoManagerImpl: No legacy platform value found.");
            }

            // Write the value to new storage location
            if (platformValue != -1) {
                // Writing the inferred ordinal back lets later constructions read it directly and
                // skip the inference.
                prefs.edit()
                        .putInt("dm_core_login_platform", platformValue)
                        .apply();
            }
        }

        // WX restores no expire time, so expireTime stays -1 for a WX session after a restart.
        if (platformValue == ELoginPlatform.WX.ordinal()) {
            platform = ELoginPlatform.WX;
            accessToken = prefs.getString("wx_accesstoken", "");
            refreshToken = prefs.getString("wx_refreshtoken", "");
            openId = prefs.getString("wx_openid", "");
            tvsId = prefs.getString("wx_qbid", "");

            DMLog.logDebug("AccountInfoManagerImpl", "init: Load from SP: platform=[" + platform
                    + "],openID=[" + openId + "]");
        }

        // For QQOpen, expireTime defaults to 0 when the key is absent.
        if (platformValue == ELoginPlatform.QQOpen.ordinal()) {
            platform = ELoginPlatform.QQOpen;
            accessToken = prefs.getString("qqopen_accesstoken", "");
            refreshToken = prefs.getString("qqopen_refreshtoken", "");
            openId = prefs.getString("qqopen_openid", "");
            tvsId = prefs.getString("qqopen_qbid", "");
            expireTime = prefs.getLong("qqopen_expiretime", 0);

            DMLog.logDebug("AccountInfoManagerImpl", "init: Load from SP: platform=[" + platform
                    + "],openID=[" + openId + "]");
        }

        // Vendor stores no separate TVS id, so the openId doubles as tvsId. Any other ordinal,
        // such as ThirdParty or -1, leaves platform null and every field at its initial value.
        if (platformValue == ELoginPlatform.Vendor.ordinal()) {
            platform = ELoginPlatform.Vendor;
            openId = prefs.getString("openId", "");
            accessToken = prefs.getString("accessToken", "");
            refreshToken = prefs.getString("refreshToken", "");
            expireTime = prefs.getLong("expireTime", 0);
            tvsId = openId;
        }
    }

    @Override
    public TVSAccountInfo getAccountInfo() {
        // tvsID in the result is the stored tvsId field from getTvsId2, while appId is getTvsId,
        // which is the app id configured for the current platform.
        final TVSAccountInfo out = new TVSAccountInfo();
        out.setPlatform(getPlatform());
        out.setAccessToken(getAccessToken());
        out.setRefreshToken(getRefreshToken());
        out.setOpenID(getOpenId());
        out.setExpireTime(getExpireTime());
        out.setTvsID(getTvsId2());
        out.setAppId(getTvsId());
        out.setQbGuid(getQbGuid());
        out.setUnionID(getUnionId());
        out.setScope(getScope());
        return out;
    }

    @Override
    public String getAppIdFor(String appId, String appServer) {
        // Returns the sentinel instead of throwing when either argument fails validation, or when
        // the platform is not WX or QQOpen, since buildPlatformTag is empty for Vendor and for
        // null.
        if (!Validator.isValidAppId(appId) || !Validator.isValidAppServer(appServer)) {
            return "invalid clientId";
        }

        // Example: WX with wxAppId wa, openId o, accessToken a, refreshToken r, tvsId t and
        // expireTime -1, called with appId X and appServer S, yields WX,wa,o,a,r,t,-1,X,S. Empty
        // fields still keep their comma, so the positions stay fixed.
        String platformStr = buildPlatformTag();
        if (TextUtils.isEmpty(platformStr)) {
            return "invalid clientId";
        }

        // NOTE! make sure that order of fields will not change
        return platformStr + "," + accessToken + "," + refreshToken + "," + tvsId + ","
                + expireTime + "," + appId + "," + appServer;
    }

    public void writeVendorInfo(final String openID, final String accessToken,
                                final String refreshToken, long expireTime) {
        // Vendor writes are not validated and leave the WX and QQOpen keys untouched. tvsId is not
        // changed in memory, though the next construction sets it to this openId.
        platform = ELoginPlatform.Vendor;
        this.openId = openID;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireTime = expireTime;

        prefs.edit()
                .putInt("dm_core_login_platform", platform.ordinal())
                .putString("openId", this.openId)
                .putString("accessToken", this.accessToken)
                .putString("refreshToken", this.refreshToken)
                .putLong("expireTime", this.expireTime)
                .apply();

        DMLog.logDebug("AccountInfoManagerImpl", "writeVendorAccountInfo: login with Vendor:"
                + " platform=[" + platform
                + "], openID=[" + this.openId
                + "], expireTime=[" + this.expireTime + "]");

    }

    public void writeQQOpenInfo(final String tvsId,
                                final String openId, final String accessToken,
                                final String refreshToken, long expireTime) {
        // If any of the four values is invalid, the method returns before changing anything, so
        // the previous session stays in memory and in storage.
        if (Validator.isInvalid(tvsId)
                || Validator.isInvalid(openId)
                || Validator.isInvalid(accessToken)
                || Validator.isInvalid(refreshToken)) {
            DMLog.logDebug("AccountInfoManager", "writeQQOpenInfo: invalid arguments");
            return;
        }

        // The platform must be set before the edit below, because getTvsId, written as
        // qqopen_appid, resolves through it; otherwise the previous platform's app id would be
        // stored.
        platform = ELoginPlatform.QQOpen;

        this.tvsId = tvsId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        // Blanking wx_accesstoken, wx_refreshtoken and wx_openid keeps the constructor's legacy
        // check from choosing WX if the platform key is reset to -1.
        this.expireTime = expireTime;

        // Overwrite other platform's data

        prefs.edit()
                .putInt("dm_core_login_platform", platform.ordinal())
                .putString("qqopen_accesstoken", this.accessToken)
                .putString("qqopen_refreshtoken", this.refreshToken)
                .putString("qqopen_openid", this.openId)
                .putString("qqopen_appid", getTvsId())
                .putString("qqopen_qbid", this.tvsId)
                .putLong("qqopen_expiretime", this.expireTime)
                .putString("wx_accesstoken", "")
                .putString("wx_refreshtoken", "")
                .putString("wx_openid", "")
                .apply();

        DMLog.logDebug("AccountInfoManagerImpl", "writeQQOpenInfo: login with QQ: platform=["
                + platform + "], openID=[" + this.openId + "], expireTime=["
                + this.expireTime + "]");
    }

    public void writeWxInfo(final String tvsId, final String openId,
                            final String accessToken, final String refreshToken,
                            long expireTime,
                            final String unionId) {
        if (Validator.isInvalid(tvsId)
                || Validator.isInvalid(openId)
                || Validator.isInvalid(accessToken)
                || Validator.isInvalid(refreshToken)) {
            DMLog.logDebug("AccountInfoManager", "writeWxInfo: invalid arguments");
            return;
        }

        // Set first for the same reason as in writeQQOpenInfo: wx_appid is taken from getTvsId.
        platform = ELoginPlatform.WX;

        this.tvsId = tvsId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expireTime = expireTime;
        // expireTime and unionId are kept in memory only, since they are not among the keys
        // persisted below. Blanking qqopen_accesstoken and qqopen_openid clears exactly the keys
        // the legacy QQOpen check reads.
        this.unionId = unionId;

        // also overwrite other platform's data
        prefs.edit()
                .putInt("dm_core_login_platform", platform.ordinal())
                .putString("wx_appid", getTvsId())
                .putString("wx_qbid", this.tvsId)
                .putString("wx_openid", this.openId)
                .putString("wx_accesstoken", this.accessToken)
                .putString("wx_refreshtoken", this.refreshToken)
                .putString("qqopen_accesstoken", "")
                .putString("qqopen_openid", "")
                .apply();

        DMLog.logDebug("AccountInfoManagerImpl", "writeWxInfo: login with WeChat: platform=["
                + platform + "], openID=[" + this.openId + "], expireTime=["
                + this.expireTime + "], unionID=[" + this.unionId + "]");
    }

    public void clear() {
        // The fields are reset before the edit so that the same empty values, and expireTime -1,
        // are what get written.
        platform = null;
        accessToken = "";
        refreshToken = "";
        openId = "";
        tvsId = "";
        expireTime = -1;

        // Afterwards the stored ordinal is -1 and every WX and QQOpen key the legacy check reads
        // is empty, so the next construction finds no platform. The Vendor keys stay in place, but
        // nothing loads them while the ordinal is -1.
        prefs.edit()
                .putInt("dm_core_login_platform", -1)
                .putString("wx_accesstoken", accessToken)
                .putString("wx_refreshtoken", refreshToken)
                .putString("wx_openid", openId)
                .putString("wx_qbid", tvsId)
                .putString("qqopen_accesstoken", accessToken)
                .putString("qqopen_refreshtoken", refreshToken)
                .putString("qqopen_openid", openId)
                .putString("qqopen_qbid", tvsId)
                .putLong("qqopen_expiretime", expireTime)
                .apply();

        DMLog.logDebug("AccountInfoManagerImpl", "clear: logout: platform=[" + platform
                + "], openID=[" + openId + "], expireTime=[" + expireTime + "]");
    }

    @Override
    public ELoginPlatform getPlatform() {
        return platform;
    }

    @Override
    public String getAccessTokenFor(ELoginPlatform platform) {
        // Returns the configured credential for a platform, not a session token: appKey for
        // Vendor, the WX or QQ app id, and an empty string for ThirdParty or null.
        if (platform == ELoginPlatform.Vendor) {
            return appKey;
        } else if (platform == ELoginPlatform.WX) {
            return wxAppId;
        } else if (platform == ELoginPlatform.QQOpen) {
            return qqOpenAppId;
        }
        return "";
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String getRefreshToken() {
        return refreshToken;
    }

    @Override
    public String getOpenId() {
        return openId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public String getTvsId() {
        // Resolves to the configured app id for the current platform; the session's stored TVS id
        // comes from getTvsId2.
        return getAccessTokenFor(platform);
    }

    public String getTvsId2() {
        return tvsId;
    }

    public String getVendorAppKey() {
        // Empty unless the current platform is Vendor.
        if (platform == ELoginPlatform.Vendor) {
            return appKey;
        }
        return "";
    }

    public String getUnionId() {
        return unionId;
    }

    public String getScope() {
        return scope;
    }

    public String getQbGuid() {
        return qbGuid;
    }

    public String buildPlatformTag() {
        String platformTag = "";
        // Produces PLATFORM,appId,openId; for example, QQOpen with qqOpenAppId qa and openId o
        // gives QQOPEN,qa,o. Every other platform, and null, gives an empty string.
        if (platform == ELoginPlatform.WX || platform == ELoginPlatform.QQOpen) {
            platformTag = (platform == ELoginPlatform.WX ? "WX" : "QQOPEN") + ","
                    + getTvsId() + "," + openId;
        }
        return platformTag;
    }
}

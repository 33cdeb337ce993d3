/*
 * Keeps the signed-in user's profile in memory and persists the nickname and head image URL in one
 * of two private preference files, wxuserdata or qqopenuserdata. The file is chosen by the
 * platform read from the shared AccountInfoManager. The account manager must already hold the
 * current platform when this object is constructed, since only the matching file is loaded then.
 * Sex and phone number live in memory only.
 */
package com.tencent.ai.tvs.core.account.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.account.UserInfoManager;
import com.tencent.ai.tvs.env.ELoginPlatform;

public final class UserInfoManagerImpl extends UserInfoManager {

    /**
     * Read for the current platform on construction and on every writeInfo call, and never
     * modified here.
     */
    final public AccountInfoManager accountInfo;

    /** nick name */
    public String nickname = "";

    /** image url */
    public String headImgUrl = "";

    /** sex */
    public int sex = -1;

    /** phone number */
    public String phoneNumber = "";

    public SharedPreferences wxPrefs;
    public SharedPreferences qqOpenPrefs;

    public UserInfoManagerImpl(Context context, AccountInfoManager accountInfo) {
        DMLog.logDebug("UserInfoManagerImpl", "UserInfoManagerImpl: context = [" + context + "]");
        this.accountInfo = accountInfo;
        wxPrefs = context.getApplicationContext().getSharedPreferences("wxuserdata", Context.MODE_PRIVATE);
        qqOpenPrefs = context.getApplicationContext().getSharedPreferences("qqopenuserdata", Context.MODE_PRIVATE);
        // For Vendor, ThirdParty or no platform, nothing is loaded and the defaults remain.
        if (accountInfo.getPlatform() == ELoginPlatform.WX) {
            nickname = wxPrefs.getString("wx_nickname", "");
            headImgUrl = wxPrefs.getString("wx_headimgurl", "");
            DMLog.logDebug("UserInfoManagerImpl", "init: Load from SP: nickname = [" + nickname + "], headImgUrl = [" + headImgUrl + "]");
        }
        if (accountInfo.getPlatform() == ELoginPlatform.QQOpen) {
            nickname = qqOpenPrefs.getString("qqopen_nickname", "");
            headImgUrl = qqOpenPrefs.getString("qqopen_headimgurl", "");
            DMLog.logDebug("UserInfoManagerImpl", "init: Load from SP: nickname = [" + nickname + "], headImgUrl = [" + headImgUrl + "]");
        }
    }

    public void clear() {
        DMLog.logDebug("UserInfoManagerImpl", "clear");
        nickname = "";
        headImgUrl = "";
        sex = -1;
        // Both files are emptied whatever the platform, and phoneNumber is not reset by this call.
        wxPrefs.edit()
                .putString("wx_nickname", nickname)
                .putString("wx_headimgurl", headImgUrl)
                .apply();
        qqOpenPrefs.edit()
                .putString("qqopen_nickname", nickname)
                .putString("qqopen_headimgurl", headImgUrl)
                .apply();
    }

    public void writeInfo(String headImgUrl,
                          String nickname, int sex, String phoneNumber) {
        DMLog.logDebug("UserInfoManagerImpl", "writeInfo: headImgUrl = [" + headImgUrl + "], nickname = [" + nickname + "], sex = [" + sex + "], phoneNumber = [" + phoneNumber + "]");
        ELoginPlatform platform = accountInfo.getPlatform();
        DMLog.logDebug("UserInfoManagerImpl", "writeInfo: platform = [" + platform + "]");
        // With no platform signed in, the call is ignored and the in-memory values stay as they
        // were.
        if (platform == null) {
            return;
        }

        this.headImgUrl = headImgUrl;
        this.nickname = nickname;
        this.sex = sex;
        this.phoneNumber = phoneNumber;
        // Any platform other than WX, Vendor included, writes to the QQOpen file; sex and
        // phoneNumber are not persisted.
        if (platform == ELoginPlatform.WX) {
            wxPrefs.edit()
                    .putString("wx_headimgurl", this.headImgUrl)
                    .putString("wx_nickname", this.nickname)
                    .apply();
        } else {
            qqOpenPrefs.edit()
                    .putString("qqopen_headimgurl", this.headImgUrl)
                    .putString("qqopen_nickname", this.nickname)
                    .apply();
        }
    }

    @Override
    public String getHeadImgUrl() {
        return headImgUrl;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        // Updates memory only; the value is not written to either preference file.
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int getSex() {
        return sex;
    }
}

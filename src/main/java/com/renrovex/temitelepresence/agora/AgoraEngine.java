/*
 * Wraps one RtcEngine together with its settings. The constructor loads a saved uid into an
 * EngineConfig and builds the event handler. initEngine or initWithUserAccount then creates the
 * engine once, and configEngine, joinChannel and setPreview act on it. Those three use rtcEngine
 * directly and need a successful init first, while leaveChannel and getUserInfo cope with a
 * missing engine. A non-empty userAccount switches both the registration at init and the join call
 * from the numeric uid to the account.
 */
package com.renrovex.temitelepresence.agora;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;

import com.renrovex.temitelepresence.ConferenceHandlerImpl;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineConfig;
import io.agora.rtc.models.UserInfo;
import io.agora.rtc.video.VideoCanvas;

import java.io.File;

import timber.log.Timber;

public class AgoraEngine {
    public final Context context;
    public final EngineEventHandler eventHandler;
    public EngineConfig config;
    public RtcEngine rtcEngine;
    public String userAccount;
    public boolean joined;

    public AgoraEngine(Context context) {
        this.context = context;
        config = new EngineConfig();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The saved uid comes from the default shared preferences, or 0 when none is stored.
        config.uid = pref.getInt("pOCXx_uid", 0);
        eventHandler = new EngineEventHandler();
        Timber.d("Agora version %s",RtcEngine.getSdkVersion());
    }

    /**
     * Needs rtcEngine to exist; role and profile are kept in config so getConfig readers see what
     * was applied.
     */
    public final void configEngine(int cRole, int videoProfile) {
        config.role = cRole;
        config.videoProfile = videoProfile;
        rtcEngine.setVideoProfile(videoProfile, true);
        rtcEngine.setClientRole(cRole);
        Timber.tag(ConferenceHandlerImpl.class.getName()).d("configEngine " + cRole + " " + config.videoProfile);
    }

    public final void initEngine(String appId, int areaCode) {
        // Runs only while no engine exists, so later calls keep the first appId, area code and
        // handler.
        if (rtcEngine == null) {
            if(TextUtils.isEmpty(appId)) Log.e(" ","NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            try {
                Timber.d("Init agora with app id %s, areaCode %d",appId,areaCode);
                RtcEngineConfig rtcEngineConfig = new RtcEngineConfig();
                rtcEngineConfig.mAppId = appId;
                rtcEngineConfig.mContext = context;
                rtcEngineConfig.mEventHandler = eventHandler.getMEventHandler();
                rtcEngineConfig.mAreaCode = areaCode;
                rtcEngine = RtcEngine.create(rtcEngineConfig);
                rtcEngine.setParameters("{\"che.audio.opensl\":false}");

            } catch (Exception e) {
                Timber.e("NEED TO check rtc sdk initialize fatal error\n %s", Log.getStackTraceString(e));
                // If create itself threw, rtcEngine is still null and setup stops; if only the
                // parameter call failed, setup goes on.
                if (rtcEngine == null) {
                    return;
                }
            }
            // The account is registered only if it was set before init, as initWithUserAccount
            // does.
            if(!TextUtils.isEmpty(userAccount)) rtcEngine.registerLocalUserAccount(appId,userAccount);
            rtcEngine.setChannelProfile(1);
            rtcEngine.enableVideo();
            // The SDK log goes under a folder named after the package on external storage.
            rtcEngine.setLogFile(Environment.getExternalStorageDirectory()
                    + File.separator + context.getPackageName() + "/log/agora-rtc.log");
            rtcEngine.enableDualStreamMode(true);
            rtcEngine.enableWebSdkInteroperability(true);
        }
    }

    public final void joinChannel(String token, String channelName, int uid) {
        config.channel = channelName;
        rtcEngine.setParameters("{\"che.audio.opensl\":false}");
        Timber.d("Join channel token %s, channel %s uid %s userAccount %s",
                token,channelName,uid,userAccount);
        int result;
        // With an account set, the uid argument is ignored and the join is by account; otherwise
        // the numeric uid is used, with OpenLive as the extra info string.
        if(!TextUtils.isEmpty(userAccount)) result = rtcEngine.joinChannelWithUserAccount(token,channelName,userAccount);
        else result = rtcEngine.joinChannel(token, channelName, "OpenLive", uid);
        // The join return code is only logged and is never returned to the caller.
        Timber.tag(ConferenceHandlerImpl.class.getSimpleName()).d("JoinChannel errCode - %d", result);
    }

    /**
     * Leave the channel and clear the stored channel name; returns 99 when the engine was never created.
     */
    public final int leaveChannel(String peerId) {
        int isSuccess = 99;
        if(rtcEngine != null) isSuccess = rtcEngine.leaveChannel();
        int role = config.role;
        config.clearChannel();
        Timber.tag(ConferenceHandlerImpl.class.getName()).d("leaveChannel " + peerId + " " + role + " isSuccess - " + isSuccess);
        return isSuccess;
    }

    public final void setPreview(boolean start, TextureView view, int uid) {
        // Starting needs an initialized engine; the canvas is bound only when starting, and
        // stopping leaves it in place.
        if (start) {
            rtcEngine.setupLocalVideo(new VideoCanvas(view, 1, uid));
            try {
                rtcEngine.startPreview();
            } catch (Exception e) {
                Timber.e(e, "Error starting camera preview");
            }
        } else {
            try {
                rtcEngine.stopPreview();
            } catch (Exception e) {
                Timber.e(e, "Error stopping camera preview");
            }
        }
    }

    /**
     * Only clears the joined flag; the engine and the channel are left as they are.
     */
    public final void exit2() {
        joined = false;
        Timber.d("exit() > end");
    }

    public EngineEventHandler getEventHandler() {
        return eventHandler;
    }

    public final EngineConfig getConfig() {
        return config;
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public UserInfo getUserInfo(int uid){
        if(rtcEngine == null) return null;
        else{
            // The info is pre-filled with an empty account and the given uid, so those values come
            // back if the lookup leaves the fields unset.
            UserInfo info = new UserInfo();
            info.userAccount = "";
            info.uid = uid;
            rtcEngine.getUserInfoByUid(uid,info);
            return info;
        }
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * The account is set before initEngine so that it gets registered. joined becomes true even if
     * the engine could not be created. On an existing engine the new account is not registered,
     * but joinChannel still uses it.
     */
    public void initWithUserAccount(String appId, int areaCode, String userAccount){
        this.userAccount = userAccount;
        initEngine(appId, areaCode);
        joined = true;
    }
}

package com.renrovex.temitelepresence

import android.content.Context
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.temitelepresence.model.CallIdentity
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.models.UserInfo
import timber.log.Timber

/**
 * Launcher side of a call: the temi screen participant is tracked in temiScreenJoined and kept out
 * of the base class's join, leave and count handling.
 */
class LauncherConferenceImpl(context: Context) : ConferenceHandlerImpl(context) {

    var temiScreenJoined: Boolean = false

    var userLeftRelay: PublishRelay<Int> = PublishRelay.create()
    var lastmileProbeRelay: PublishRelay<IRtcEngineEventHandler.LastmileProbeResult> =
        PublishRelay.create()

    override fun reportLastmileProbe(result: IRtcEngineEventHandler.LastmileProbeResult) {
        lastmileProbeRelay.accept(result)
    }

    /** Callback to know when a user drops a call. Anybody can drop, will have to check who later.
     * @param uid User id who left the call
     */
    override fun onUserLeft(uid: Int) {
        Timber.d("User Dropped")
        // The temi screen leaving only clears the flag; every other user goes to the base
        // handling.
        if (CallIdentity.TEMI_SCREEN.match(getUserAccount(uid))) {
            temiScreenJoined = false
        } else {
            super.onUserLeft(uid)
        }
    }

    override fun onUserInfoUpdated(uid: Int, userInfo: UserInfo) {
        // Only the temi screen sets the flag; an update for any other user leaves it as it is.
        if (CallIdentity.TEMI_SCREEN.match(getUserAccount(uid))) {
            temiScreenJoined = true
            return
        }
        super.onUserInfoUpdated(uid, userInfo)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        Timber.d("onUserJoined %d %d", uid and 0XFFFFFFFF.toInt(), elapsed)
        // Same rule as in onUserInfoUpdated: any other user joining leaves the flag as it is.
        if (CallIdentity.TEMI_SCREEN.match(getUserAccount(uid))) {
            temiScreenJoined = true
            return
        }
        super.onUserJoined(uid, elapsed)
    }

    override fun disconnectPrevious() {
        // Throws if the engine is null.
        rtcEngine!!.stopLastmileProbeTest()
        setReconnectPending(false)
    }

    /** Callback to know when remote user drops the call
     * @param uid User id of the one that went offline
     */
    override fun onUserQuit(uid: Int) {
        Timber.d("User Offline")
        if (CallIdentity.TEMI_SCREEN.match(getUserAccount(uid))) {
            temiScreenJoined = false
        } else {
            super.onUserQuit(uid)
        }
    }

    override fun onUserCountChanged(users: Int) {
        if (temiScreenJoined) {
            // Drops the temi screen from the count, e.g. 3 reported users become 2.
            super.onUserCountChanged(users - 1)
        } else {
            super.onUserCountChanged(users)
        }
    }

    override fun onLastmileQuality(quality: Int) {
        userLeftRelay.accept(quality)
    }
}

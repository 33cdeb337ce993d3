/*
 * Holds per-remote-user call state as Compose MutableState flags the UI can observe, plus a plain
 * mute flag changed through setMuted. The isTemi checks read accountId. Equality and hashing use
 * only uid and remoteView, so the flags can change without altering identity in sets or maps.
 */
package com.renrovex.temitelepresence.model

import android.util.Size
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class UserState(
    val uid: Int,
    val remoteView: View
) {
    var accountId: MutableState<String?> = mutableStateOf(null)
    var audioMuted: MutableState<Boolean> = mutableStateOf(false)
    var videoMuted: MutableState<Boolean> = mutableStateOf(false)
    var dropped: MutableState<Boolean> = mutableStateOf(false)
    var reconnecting: MutableState<Boolean> = mutableStateOf(false)
    var offline: MutableState<Boolean> = mutableStateOf(false)
    var remoteHold: MutableState<Boolean> = mutableStateOf(false)
    var viewSize: MutableState<Size?> = mutableStateOf(null)

    private var muted = false
    val isMuted: Boolean
        get() = muted

    /** Returns false only when the state switches to muted. */
    fun setMuted(mute: Boolean): Boolean {
        // Returns true when the flag is unchanged or unmuting. For example, with muted false,
        // setMuted(true) sets it and returns false, and a repeated setMuted(true) then returns
        // true.
        return if (muted != mute) {
            if (mute.not()) {
                muted = false
                true
            } else {
                muted = true
                false
            }
        } else true
    }

    val isTemiCamera: Boolean get() {
        // A null accountId counts as neither camera nor screen; the prefix and suffix match those
        // of CallIdentity's temi entries.
        val accountId = this.accountId.value ?: return false
        return accountId.startsWith("temi@") && accountId.endsWith("@camera")
    }

    val isTemiScreen: Boolean get() {
        val accountId = this.accountId.value ?: return false
        return accountId.startsWith("temi@") && accountId.endsWith("@screen")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserState) return false

        if (uid != other.uid) return false
        if (remoteView != other.remoteView) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uid
        result = 31 * result + remoteView.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserState(uid=$uid, remoteView=$remoteView)"
    }
}

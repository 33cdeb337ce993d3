/*
 * Lists member permissions, with Gson mapping each constant to a hyphenated JSON name;
 * MEETING_CONTROL groups the meeting and control permissions.
 */
package com.renrovex.data.robots.model.info

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class MemberPermission {
    @SerializedName("add-members")
    MANAGEMENT,
    @SerializedName("video-call")
    MEETING,
    @SerializedName("control")
    CONTROL,
    @SerializedName("edit-map")
    EDIT_MAP,
    @SerializedName("edit-settings")
    CUSTOMIZE;

    companion object {
        val MEETING_CONTROL = listOf(MEETING, CONTROL)
    }
}

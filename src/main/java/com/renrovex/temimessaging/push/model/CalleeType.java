/*
 * Kinds of call target; Gson maps each constant to the string in its annotation instead of the
 * enum name.
 */
package com.renrovex.temimessaging.push.model;

import com.google.gson.annotations.SerializedName;

public enum CalleeType {
    @SerializedName("temiCenter")
    TEMI_CENTER,
    @SerializedName("robot")
    ROBOT,
    @SerializedName("remote")
    REMOTE,
    @SerializedName("link")
    LINK
}

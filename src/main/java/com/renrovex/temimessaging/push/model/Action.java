/*
 * Call-invite actions; Gson reads and writes each constant as the lowercase string in its
 * annotation.
 */
package com.renrovex.temimessaging.push.model;

import com.google.gson.annotations.SerializedName;

public enum Action {
    @SerializedName("init")
    INIT,
    @SerializedName("decline")
    DECLINE,
    @SerializedName("abort")
    ABORT
}

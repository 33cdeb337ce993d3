/*
 * Base for the command classes: each subclass fixes uri, and callers may set source and ts before
 * serialising.
 */
package com.renrovex.data.launcherconnection.model.requests

import com.google.gson.annotations.SerializedName

abstract class Request(
    @field:SerializedName("uri")
    val uri: String
) {
    @SerializedName("source")
    var source: String? = null

    @SerializedName("ts")
    var ts = 0

    override fun toString(): String = "Request{uri='$uri'}"
}

/*
 * Request body for the minimum-version lookup. Kotlin callers that omit the arguments get the
 * default type and key.
 */
package com.renrovex.data.versionmgmt.model

import com.google.gson.annotations.SerializedName

data class GetMinVersionRequest(
  @SerializedName("type") val type: String = "public",
  @SerializedName("key") val key: String = "android_remote"
)

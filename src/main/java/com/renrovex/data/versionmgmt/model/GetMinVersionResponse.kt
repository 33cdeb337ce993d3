/*
 * Gson response holding the minimum version as a string, declared non-null.
 */
package com.renrovex.data.versionmgmt.model

import com.google.gson.annotations.SerializedName

class GetMinVersionResponse(
  @SerializedName("version") val version: String
)

/*
 * Reply of the profile upload, where a missing location leaves null.
 */
package com.renrovex.data.account.model

import com.google.gson.annotations.SerializedName

data class ProfilePicUploadResponse(
    @SerializedName("location") val picLocation: String? = null
)

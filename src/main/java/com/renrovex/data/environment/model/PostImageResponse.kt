/*
 * Gson fills imageId from the JSON member "key", and imageId stays null when that member is
 * absent.
 */
package com.renrovex.data.environment.model

import com.google.gson.annotations.SerializedName

data class PostImageResponse(
    @SerializedName("key")
    var imageId: String? = null
)

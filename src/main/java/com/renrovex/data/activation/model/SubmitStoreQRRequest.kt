/*
 * Request body pairing an id with a code, serialized as "id" and "code".
 */
package com.renrovex.data.activation.model

import com.google.gson.annotations.SerializedName

class SubmitStoreQRRequest(
    @SerializedName("id")
    private val id: String,
    @SerializedName("code")
    private val code: String
)

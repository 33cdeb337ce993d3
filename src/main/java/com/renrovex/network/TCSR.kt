/*
 * Gson-serialized pair of a request and its signature, with field names kept under shrinking.
 */
package com.renrovex.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class TCSR(
    @SerializedName("request")
    val request: Request,
    @SerializedName("signature")
    val signature: String,
)

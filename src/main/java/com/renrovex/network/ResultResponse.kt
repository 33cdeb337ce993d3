/*
 * Gson model whose result field stays a raw JsonObject for callers to read.
 */
package com.renrovex.network

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

@Keep
class ResultResponse(
    @SerializedName("result")
    val result: JsonObject
)

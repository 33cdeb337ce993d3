/*
 * Request body naming the tcsr to fetch by its tcsrId string.
 */
package com.renrovex.data.activation.model

import com.google.gson.annotations.SerializedName

class GetTcsrRequest(
    @SerializedName("tcsrId")
    private val tcsrId: String
)

/*
 * Reply to the tcsr submission; robotId stays null when absent.
 */
package com.renrovex.data.activation.model

import com.google.gson.annotations.SerializedName

class SubmitTcsrResponse(
    @SerializedName("robotId")
    val robotId: String? = null
)

package com.renrovex.feature.accountbinding.tencent

import com.google.gson.annotations.SerializedName

/**
 * Retained MQTT payload telling the robots which Tencent account this user is bound to.
 */
data class TencentAccountIdMessage(
    @SerializedName("tencent_account_id")
    val tencentAccountId: String,
)

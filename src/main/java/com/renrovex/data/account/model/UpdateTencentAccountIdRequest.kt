/*
 * Request body carrying one optional account id, null when not given.
 */
package com.renrovex.data.account.model

import com.google.gson.annotations.SerializedName

data class UpdateTencentAccountIdRequest(
    @SerializedName("tencent_account_id")
    val accountId: String? = null
)

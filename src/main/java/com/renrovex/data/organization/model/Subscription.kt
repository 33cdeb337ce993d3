/*
 * Gson-mapped subscription entry in which every parameter has a default, so Kotlin also gives the
 * class a no-argument constructor; dates and autoRenew stay raw strings, and Subscriptions.isPaid
 * reads only plan and paid.
 */
package com.renrovex.data.organization.model

import com.google.gson.annotations.SerializedName

data class Subscription(
    @SerializedName("subscriptionId")
    val subscriptionId: String = "",
    @SerializedName("startDate")
    val startDate: String = "",
    @SerializedName("expiration")
    val expiration: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("plan")
    val plan: String = "",
    @SerializedName("subscriptionItemId")
    val subscriptionItemId: String = "",
    @SerializedName("service")
    val service: String = "",
    @SerializedName("autoRenew")
    val autoRenew: String = "",
    @SerializedName("paid")
    val paid: Boolean = false
)

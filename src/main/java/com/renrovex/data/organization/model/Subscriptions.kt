/*
 * Holds an optional free trial and active subscription and reports through isPaid whether either
 * one grants the "pro" plan.
 */
package com.renrovex.data.organization.model

import com.google.gson.annotations.SerializedName

data class Subscriptions(
    @SerializedName("freeTrial")
    val freeTrial: Subscription? = null,
    @SerializedName("activeSubscription")
    val activeSubscription: Subscription? = null
) {
    fun isPaid() = when {
        activeSubscription?.plan == "pro" && activeSubscription.paid == true -> true
        // A "pro" trial counts even when its paid flag is false.
        freeTrial?.plan == "pro" -> true
        else -> false
    }
}

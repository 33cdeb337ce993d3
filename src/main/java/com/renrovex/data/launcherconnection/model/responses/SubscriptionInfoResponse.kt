/*
 * Subscription check event for URI with a paid flag and an endCallAt long, compared by value.
 */
package com.renrovex.data.launcherconnection.model.responses

import com.google.gson.annotations.SerializedName

class SubscriptionInfoResponse(
    @SerializedName("paid") val paid: Boolean,
    @SerializedName("endCallAt") val endCallAt: Long
) : Response(URI) {
    companion object {
        const val URI = "base.event.subscription.check"
    }

    override fun equals(other: Any?): Boolean {
        // Null or another type returns false, and only paid and endCallAt count, so differences in
        // uri or status are ignored.
        if (other !is SubscriptionInfoResponse) return false
        return other.paid == paid && other.endCallAt == endCallAt
    }

    override fun hashCode(): Int {
        var result = paid.hashCode()
        result = 31 * result + endCallAt.hashCode()
        return result
    }

    /**
     * For example, paid true with endCallAt 0 prints "Paid true, endCallAt 0".
     */
    override fun toString(): String {
        return "Paid $paid, endCallAt $endCallAt"
    }
}

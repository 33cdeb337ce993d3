/*
 * Builds a signed owners request for a robot. The constructor arguments go into a nested request
 * object, together with the fixed source "ADMIN", the wire string of the type and the current time
 * as an ISO 8601 string. The JSON of that object is then signed with the given private key. Gson
 * writes the two fields under "request" and "signature". Kotlin initializes properties in
 * declaration order, so request must stay above signature, which reads it.
 */
package com.renrovex.data.owners.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.renrovex.temimessaging.utils.DateUtils
import com.renrovex.temimessaging.utils.EncryptionUtils
import java.util.Date

class AddRemoveOwnersRequest(ownerIds: List<String>, robotId: String, privateKey: String, type: OwnersRequestType) {
    @SerializedName("request")
    val request: AddOwnersRequestRequest = AddOwnersRequestRequest(
        ownerIds,
        robotId,
        "ADMIN",
        type.toString(),
        DateUtils.getISO8601StringForDate(Date())
    )

    @SerializedName("signature")
    private val signature: String = EncryptionUtils.signWithPrivateKey(
        GsonBuilder().disableHtmlEscaping().create().toJson(request),
        privateKey
    )

    enum class OwnersRequestType(private val type: String) {
        OWNERS_ADD_TYPE("OWNERS_ADD"),
        OWNERS_REMOVE_TYPE("OWNERS_REMOVE"),
        ORGANIZATION_ADD("organization-add"),
        ORGANIZATION_REMOVE("organization-remove"),
        ACCOUNT_DELETE("account-delete");

        // Gives the wire value sent in the request's type field; for example, ORGANIZATION_ADD
        // yields "organization-add".
        override fun toString(): String {
            return type
        }
    }

    /**
     * organizationId and clientId default to null, and the outer class never sets them. Gson
     * leaves out null fields by default, so neither key appears in the signed JSON.
     */
    class AddOwnersRequestRequest(
        @field:SerializedName("ownerIds") val ownerIds: List<String>,
        @field:SerializedName("robotId") val robotId: String,
        @field:SerializedName("source") val source: String,
        @field:SerializedName("type") val type: String,
        @field:SerializedName("timestamp") private val timestamp: String,
        @field:SerializedName("organizationId") private val organizationId: String? = null,
        @field:SerializedName("clientId") val clientId: String? = null
    )
}

/*
 * Builds the signed submission of a fetched tcsr: the delegate's client id, phone number and
 * username, a fixed authority and the inner tcsr go into a request, and that request's JSON is
 * then signed with the given private key.
 */
package com.renrovex.data.activation.model

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.renrovex.temimessaging.utils.EncryptionUtils

class SubmitTcsrRequest(md5: String, phoneNumber: String, username: String, tcsr: GetTcsrResponse, privateKey: String) {
    /**
     * Takes only the inner tcsr object, not the whole response.
     */
    @SerializedName(value = "request")
    private val request: TcsrRequest = TcsrRequest(md5, phoneNumber, username, "TEMI_REMOTE", tcsr.tcsr)

    /**
     * The request property is declared above and so is already set here; HTML escaping is off so
     * characters such as = or < go into the signed JSON as they are.
     */
    @SerializedName(value = "signature")
    private val signature: String = EncryptionUtils.signWithPrivateKey(GsonBuilder().disableHtmlEscaping().create().toJson(request),privateKey)

    class TcsrRequest(
        @SerializedName("delegateClientId")
        private val md5: String,
        @SerializedName("delegatePhoneNumber")
        private val phoneNumber: String,
        @SerializedName("delegateUsername")
        private val username: String,
        @SerializedName("authority")
        private val authority: String,
        @SerializedName("tcsr")
        private val tcsr: GetTcsrResponse.Tcsr
    )
}

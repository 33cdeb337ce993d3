/*
 * Gson model of a fetched tcsr: a signature plus a nested request with the id claim, public key,
 * request date, serial number and an optional factory flag.
 */
package com.renrovex.data.activation.model

import com.google.gson.annotations.SerializedName

class GetTcsrResponse(
    @SerializedName("tcsr")
    val tcsr: Tcsr
) {
    /**
     * Flattens the nested request fields and the signature into one line, since the nested classes
     * are not data classes and would otherwise print only class names and hashes.
     */
    override fun toString(): String {
        return "GetTcsrResponse(idClaim=${tcsr.request.idClaim}, publicKey=${tcsr.request.publicKey}, requestDate=${tcsr.request.requestDate}, serialNumber=${tcsr.request.serialNumber}, signature=${tcsr.signature},factoryActivation=${tcsr.request.factoryActivation})"
    }

    class Tcsr(
        @SerializedName("request")
        val request: GetTcsrResponseRequest,
        @SerializedName("signature")
        val signature: String
    ) {
        class GetTcsrResponseRequest(
            @SerializedName("idClaim")
            val idClaim: String,
            @SerializedName("publicKey")
            val publicKey: String,
            @SerializedName("requestDate")
            val requestDate: String,
            @SerializedName("serialNumber")
            val serialNumber: String,
            @SerializedName("factoryActivation")
            val factoryActivation: Boolean?
        )
    }
}

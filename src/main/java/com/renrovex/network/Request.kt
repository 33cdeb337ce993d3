/*
 * Gson request body carrying phone number, public key and date, plus two fields the class fills in
 * itself.
 */
package com.renrovex.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.renrovex.temimessaging.utils.Utils

@Keep
class Request(
    @SerializedName("phoneNumber")
    val phoneNumber: String,
    @SerializedName("publicKey")
    val publicKey: String,
    @SerializedName("requestDate")
    val requestDate: String
) {
    /**
     * Derived from phoneNumber at construction and still serialized despite being private.
     */
    @SerializedName("clientId")
    private val clientId: String = Utils.md5Converter(phoneNumber)

    /**
     * Every request sends the same constant.
     */
    @SerializedName("idClaim")
    private val idClaim = "REMOTE"
}

/*
 * Builds the verify-code request body. Only the request id, the code and the tcsr field are
 * serialized. The constructor signs the phone number, public key and timestamp, and these reach
 * the JSON only inside tcsr.
 */
package com.renrovex.data.verification.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renrovex.network.Request
import com.renrovex.network.TCSR
import com.renrovex.temimessaging.utils.DateUtils
import com.renrovex.temimessaging.utils.EncryptionUtils
import java.util.Date

class VerifyCodeRequest(
  phoneNumber: String,
  @SerializedName("requestId") val requestId: String,
  @SerializedName("code") val code: String,
  timestamp: Long,
  publicKey: String,
  privateKey: String
) {

  @SerializedName("tcsr")
  private val tcsr: TCSR

  init {
    // The timestamp is in epoch milliseconds and is formatted as an ISO 8601 string before
    // signing.
    val iso8601StringForDate = DateUtils.getISO8601StringForDate(Date(timestamp))
    val signedContentRequest = Request(phoneNumber, publicKey, iso8601StringForDate)

    //Will generate the signature for the request
    val signature = EncryptionUtils.signWithPrivateKey(
      Gson().toJson(signedContentRequest), privateKey
    )

    // The Request object serialized for signing is the one stored, so the fields in tcsr match the
    // signed JSON.
    this.tcsr = TCSR(signedContentRequest, signature)
  }
}

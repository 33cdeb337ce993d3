/*
 * Gson body for saving a push token. The one-argument constructor wraps the string in Token and
 * keeps the default provider and registrant.
 */
package com.renrovex.temimessaging.push

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
internal data class SaveTokenRequest constructor(
    @SerializedName("data")
    val data: Token,
    val provider : String = "PUSHY",
    val registrant : String = "MOBILE"
) {
    constructor(token: String):this(Token(token))
}

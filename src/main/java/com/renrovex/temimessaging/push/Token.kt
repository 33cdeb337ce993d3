package com.renrovex.temimessaging.push

import androidx.annotation.Keep

/**
 * The push token as it is sent under "data" in SaveTokenRequest.
 */
@Keep
internal data class Token(
    val token: String
)

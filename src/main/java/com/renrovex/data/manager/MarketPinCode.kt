/*
 * Pin code message: an optional request plus a signature string.
 */
package com.renrovex.data.manager

import android.annotation.SuppressLint

@SuppressLint
data class MarketPinCode(
    val request: Request? = null,
    val signature: String = ""
)

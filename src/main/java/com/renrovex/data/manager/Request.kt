/*
 * Request inside a pin code: timestamp, source, type and pincode strings.
 */
package com.renrovex.data.manager

import android.annotation.SuppressLint

@SuppressLint
data class Request(
    val timestamp: String = "",
    val source: String = "",
    val type: String = "",
    val pincode: String = ""
)

/*
 * Holds the call duration and usage limit counts, both zero by default.
 */
package com.renrovex.data.telepresence.model

import androidx.annotation.Keep

@Keep
data class LinkLimit(
    var callDuration: Int = 0,
    var usageLimit: Int = 0
)

/*
 * Sets when a link is usable; start defaults to its creation time.
 */
package com.renrovex.data.telepresence.model

import androidx.annotation.Keep
import java.util.Date

@Keep
data class LinkAvailability(
    var always: Boolean = false,
    var start: Date? = Date(),
    var end: Date? = null
) {
    /**
     * With no end, counts 86,400,000 ms from start, or from now if start is null.
     */
    val endDate: Date
        get() = end ?: Date((start ?: Date()).time + 1000 * 60 * 60 * 24) // + 1 day
}

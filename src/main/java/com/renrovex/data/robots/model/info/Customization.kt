/*
 * Holds per-robot customization flags, with renaming off unless set.
 */
package com.renrovex.data.robots.model.info

import androidx.annotation.Keep

@Keep
data class Customization(
    val renameRobot: Boolean = false
)

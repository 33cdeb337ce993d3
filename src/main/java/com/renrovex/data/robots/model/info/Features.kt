/*
 * Groups a robot's customization and telepresence settings, each defaulted when omitted.
 */
package com.renrovex.data.robots.model.info

import androidx.annotation.Keep

@Keep
data class Features(
    val customization: Customization = Customization(),
    val telepresence: Telepresence? = Telepresence()
)

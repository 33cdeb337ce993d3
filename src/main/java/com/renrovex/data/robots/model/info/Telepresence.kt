/*
 * Holds a telepresence config that defaults to a freshly constructed TelepresenceConfig rather
 * than null.
 */
package com.renrovex.data.robots.model.info

import androidx.annotation.Keep

@Keep
data class Telepresence(
    val config: TelepresenceConfig? = TelepresenceConfig()
)

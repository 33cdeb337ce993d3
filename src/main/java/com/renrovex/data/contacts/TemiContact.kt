/*
 * An address book contact in flat form; @Keep stops shrinking tools from removing it.
 */
package com.renrovex.data.contacts

import androidx.annotation.Keep

@Keep
data class TemiContact(
        val displayName: String = "",
        val phoneNumber: String = "",
        val emails: MutableList<String> = mutableListOf()
)

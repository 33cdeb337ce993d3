/*
 * Builds account strings for call roles by wrapping an id in a per-role prefix and suffix. match
 * tests a string against the same prefix and suffix.
 */
package com.renrovex.temitelepresence.model

import android.util.Base64
import timber.log.Timber

enum class CallIdentity(private val prefix: String, private val suffix: String) {
    LINK("link@", ""),
    MOBILE("mobile@", ""),
    CENTER("center@", ""),
    TEMI_SCREEN("temi@", "@screen"),
    TEMI_CAMERA("temi@", "@camera");

    fun generateUserAccount(id: String, userName: String? = ""): String {
        var suffixUserName = ""
        if (userName.isNullOrEmpty().not()) {
            suffixUserName = try {
                val bytes = userName!!.toByteArray(Charsets.UTF_8)
                // NO_WRAP keeps the encoding on one line, and each slash becomes a dash, before
                // the name is appended after an at sign.
                val encoded = Base64.encodeToString(bytes, Base64.NO_WRAP).trim().replace("/", "-")
                "@$encoded"
            } catch (e: Exception) {
                Timber.e(e)
                ""
            }
        }

        // Only the temi entries and MOBILE build an account; LINK and CENTER return an empty
        // string.
        return when (this) {
            TEMI_CAMERA, TEMI_SCREEN -> {
                prefix + id + suffix
            }

            MOBILE -> {
                prefix + id + suffixUserName
            }

            else -> {
                ""
            }
        }
    }

    fun match(account: String?): Boolean {
        if (account.isNullOrEmpty()) return false
        return account.startsWith(prefix) && account.endsWith(suffix)
    }

}

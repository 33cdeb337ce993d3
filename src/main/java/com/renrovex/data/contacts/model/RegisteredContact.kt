/*
 * Gson-mapped contact record whose JSON keys match the Kotlin property names exactly.
 */
package com.renrovex.data.contacts.model

import com.google.gson.annotations.SerializedName

/**
 * emails and pictureUrl are the only nullable fields, so callers must handle them missing.
 */
data class RegisteredContact(
        @SerializedName(value = "phoneNumber")
        val phoneNumber: String,
        @SerializedName(value = "name")
        val name: String,
        @SerializedName(value = "emails")
        val emails: List<String>?,
        @SerializedName(value = "pictureUrl")
        val pictureUrl: String?,
        @SerializedName(value = "temiId")
        val temiId: String
)

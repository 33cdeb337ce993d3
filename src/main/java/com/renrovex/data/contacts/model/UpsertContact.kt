/*
 * Gson-mapped contact to create or update, carried in an UpdateContactRequest upsert list.
 */
package com.renrovex.data.contacts.model

import com.google.gson.annotations.SerializedName

/**
 * Unlike RegisteredContact, emails here is a non-null mutable list.
 */
data class UpsertContact(
        @SerializedName(value = "phoneNumber")
        val phoneNumber: String,
        @SerializedName(value = "name")
        val name: String,
        @SerializedName(value = "emails")
        val emails : MutableList<String>
)

/*
 * Gson-mapped entry that names one contact to delete by phone number.
 */
package com.renrovex.data.contacts.model

import com.google.gson.annotations.SerializedName

data class DeleteContact(
        @SerializedName(value = "phoneNumber")
        val phoneNumber: String
)

/*
 * A Gson-mapped sync reply holding a lastSync string and a nullable list of registered contacts.
 */
package com.renrovex.data.contacts.model

import com.google.gson.annotations.SerializedName

class ContactResponse(
        @SerializedName("lastSync")
        val lastSync: String,
        @SerializedName("registeredContacts")
        var registeredContacts: MutableList<RegisteredContact>?
)

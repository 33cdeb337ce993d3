/*
 * Gson-mapped sync request that bundles contacts to upsert and contacts to delete.
 */
package com.renrovex.data.contacts.model

import com.google.gson.annotations.SerializedName

/**
 * upsertList and deleteList serialize under the keys upsert and delete, and lastSync may be null.
 */
data class UpdateContactRequest(
        @SerializedName(value = "lastSync")
        val lastSync: String?,
        @SerializedName(value = "upsert")
        val upsertList: MutableList<UpsertContact>,
        @SerializedName(value = "delete")
        val deleteList: MutableList<DeleteContact>
)

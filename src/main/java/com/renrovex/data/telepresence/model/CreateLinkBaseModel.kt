/*
 * Holds a link's settings for Gson, mapping JSON "_id" to id; the availability, limit, permission
 * and security parts default to fresh objects, so none starts null.
 */
package com.renrovex.data.telepresence.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateLinkBaseModel(
    @SerializedName("_id")
    val id: String? = null,
    val projectId: String? = null,
    var topic: String? = null,
    val availability: LinkAvailability = LinkAvailability(),
    /**
     * Limit the usage of the link
     */
    val limit: LinkLimit = LinkLimit(),
    val permission: LinkPermission = LinkPermission(),
    val linkId: String? = null,
    val security: LinkSecurity = LinkSecurity(),
    @Transient
    val hostedMeeting: Boolean = false,
    val hostId: String = ""
) {

    /**
     * True only when topic has non-whitespace text and the security object reports itself valid.
     */
    fun isValid(): Boolean {
        return !topic.isNullOrBlank() && security.isValid
    }
}

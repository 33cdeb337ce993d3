/*
 * Wraps the one non-null id sent with a delete request.
 */
package com.renrovex.data.telepresence.model

import androidx.annotation.Keep

@Keep
data class DeleteLinkRequest(val id: String)

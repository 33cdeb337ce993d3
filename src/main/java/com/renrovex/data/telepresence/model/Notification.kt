/*
 * A notification message holding a severity type, label text and an optional icon, given as
 * resource id or drawable.
 */
package com.renrovex.data.telepresence.model

import android.graphics.drawable.Drawable

data class Notification(
    val type: Type,
    val labelText: String,
    val iconResource: Int? = null,
    val drawable: Drawable? = null
) {
    enum class Type {
        INFO,
        SUCCESS,
        WARNING,
        ERROR
    }
}

/*
 * Maps a robot status string to a drawable resource, falling back to the online icon.
 */
package com.renrovex.common.utils

import com.renrovex.R

fun getStatusDrawable(status:String)=when (status) {
    "busy" -> {
        R.drawable.ic_details_temi_busy
    }
    "offline" -> {
        R.drawable.ic_details_temi_unavailable
    }
    else -> {
        R.drawable.ic_details_temi_online
    }
}

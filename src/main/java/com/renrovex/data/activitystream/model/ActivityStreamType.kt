package com.renrovex.data.activitystream.model

/**
 * These types are used to differentiate activity items
 */
class ActivityStreamType {

    /**
     * Plain strings, matching the String type field of ActivityStreamUpdateRequest.
     */
    companion object {
        const val WEB       = "webContent"
        const val SIMPLE    = "simple"
        const val REMOVED   = "removed"
        const val PHOTOS    = "photos"
        const val INFO      = "info"
        const val OWNERSHIP = "ownership"
    }

}

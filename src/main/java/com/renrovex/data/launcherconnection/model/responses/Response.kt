/*
 * Base type for launcher messages, where each subclass fixes uri through one of two constructors
 * and Gson maps the five fields by their SerializedName keys. Both constructors go through
 * setResponseValues, so all fields are assigned in one place.
 */
package com.renrovex.data.launcherconnection.model.responses

import com.google.gson.annotations.SerializedName

open class Response {
    /**
     * These are shared status strings, but status is a plain nullable string, so it is not limited
     * to these values.
     */
    companion object {
        const val STATUS_START = "start"
        const val STATUS_GOING = "going"
        const val STATUS_COMPLETE = "complete"
        const val STATUS_SEARCHING = "search"
        const val STATUS_TRACKING = "track"
        const val STATUS_CALCULATING = "calculating"
        const val STATUS_ABORT = "abort"
        const val STATUS_OBSTACLE = "obstacle detected"
    }

    /**
     * Reading uri before it is assigned throws, which is why both constructors set it first.
     */
    @SerializedName("uri")
    lateinit var uri: String

    @SerializedName("status")
    var status: String? = null

    @SerializedName("descriptionId")
    var descriptionId: Int = 0

    @SerializedName("description")
    var description: String? = null

    @SerializedName("source")
    var source: String? = null
        /**
         * Only the constructors can set source, while the other fields stay publicly writable.
         */
        private set

    /**
     * JvmOverloads also gives Java callers an overload without source, which then leaves source
     * null.
     */
    @JvmOverloads
    constructor(
        uri: String,
        status: String,
        descriptionId: Int,
        description: String,
        source: String? = null
    ) {
        setResponseValues(
            uri,
            status,
            descriptionId,
            description,
            source
        )
    }

    /**
     * Used by data-only responses, it leaves status, description and source null and descriptionId
     * at 0.
     */
    constructor(uri: String) {
        setResponseValues(
            uri,
            null,
            0,
            null,
            null
        )
    }

    private fun setResponseValues(
        uri: String,
        status: String?,
        descriptionId: Int,
        description: String?,
        source: String?
    ) {
        this.uri = uri
        this.status = status
        this.descriptionId = descriptionId
        this.description = description
        this.source = source
    }
}

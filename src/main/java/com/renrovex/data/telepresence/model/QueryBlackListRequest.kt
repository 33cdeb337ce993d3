/*
 * Request body whose defaults query the general-type location_blacklist key, serialized by Gson.
 */
package com.renrovex.data.telepresence.model

import com.google.gson.annotations.SerializedName

class QueryBlackListRequest(
    @SerializedName("key")
    private val key: String = "location_blacklist",
    @SerializedName("type")
    private val type: String = "general"
)

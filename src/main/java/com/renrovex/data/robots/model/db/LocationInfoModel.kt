/*
 * Holds one saved robot location as plain fields; the secondary constructor copies coordinates,
 * heading, name and counters from a messaging LocationInfo.
 */
package com.renrovex.data.robots.model.db

import com.renrovex.temimessaging.LocationInfo

data class LocationInfoModel(
    var robotId: String,
    var x: Float? = null,
    var y: Float? = null,
    var azimuth: Float? = null,
    var name: String? = null,
    var created: Long? = 0,
    var useNumber: Int? = 0
) {

    /**
     * Map the constructor to our LocationInfo class fields
     */
    constructor(id: String, info: LocationInfo): this(id, info.x, info.y, info.azimuth, info.name, info.created, info.useNumber)
}

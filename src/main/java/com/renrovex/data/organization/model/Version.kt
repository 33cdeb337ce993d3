/*
 * Gson-mapped version info with all fields nullable; Robot.getTabletVersion reads tabletVersion
 * first and firmware only when it is null.
 */
package com.renrovex.data.organization.model

import com.google.gson.annotations.SerializedName

data class Version(
    @SerializedName("launcher")
    val launcher: String?,
    @SerializedName("robox")
    val robox: String?,
    @SerializedName("firmware")
    val firmware: String?,
    @SerializedName("region")
    val region: String?,
    @SerializedName("tabletVersion")
    val tabletVersion: Int?
)

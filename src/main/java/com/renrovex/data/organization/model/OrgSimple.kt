/*
 * Organization summary mapped by Gson; the constructor defaults are zero counts, a null role and
 * region global.
 */
package com.renrovex.data.organization.model

import com.google.gson.annotations.SerializedName

data class OrgSimple(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("profileImage")
    val profileImage: String,
    @SerializedName("memberCount")
    val memberCount: Int = 0,
    @SerializedName("robotCount")
    val robotCount: Int = 0,
    @SerializedName("role")
    val role: Role? = null,
    @SerializedName("region")
    val region: String = "global",
)

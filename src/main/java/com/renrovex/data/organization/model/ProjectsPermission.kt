/*
 * Pairs one projectId with its permission list, mapped by Gson; timestamps stay as unparsed
 * strings, and OrgFull selects these entries by projectId.
 */
package com.renrovex.data.organization.model

import com.google.gson.annotations.SerializedName
import com.renrovex.data.robots.model.info.MemberPermission

data class ProjectsPermission(
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("lastUpdatedAt")
    val lastUpdatedAt: String,
    @SerializedName("permissions")
    val permissions: List<MemberPermission>,
    @SerializedName("projectId")
    val projectId: String
)

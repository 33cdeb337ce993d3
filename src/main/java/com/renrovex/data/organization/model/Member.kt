/*
 * Describes one member read from JSON and answers whether it may act on a given project. Both
 * checks grant access to ROOT and ADMIN roles at once; for other roles they look only at
 * permission entries whose projectId matches, and MANAGEMENT in any such entry also grants access.
 */
package com.renrovex.data.organization.model

import com.google.gson.annotations.SerializedName
import com.renrovex.data.robots.model.info.MemberPermission

data class Member(
    @SerializedName("clientId")
    val clientId: String,
    @SerializedName("projectsPermissions")
    val projectsPermissions: List<ProjectsPermission>,
    @SerializedName("role")
    val role: Role,
    @SerializedName("username")
    val username: String,
    @SerializedName("profileImage")
    val profileImage: String? = null
) {
    fun hasMeetingPermissionForProjectId(projectId: String): Boolean {
        if (role == Role.ROOT || role == Role.ADMIN) return true
        return projectsPermissions.filter {
            it.projectId == projectId
        }.any {
            // MEETING_CONTROL goes to containsAll, so a single matching entry must hold all of it;
            // parts split across two entries for the same project do not add up.
            it.permissions.contains(MemberPermission.MANAGEMENT) || it.permissions.containsAll(
                MemberPermission.MEETING_CONTROL
            )
        }
    }

    fun hasPermissionsForProjectId(permission: MemberPermission, projectId: String): Boolean {
        if (role == Role.ROOT || role == Role.ADMIN) return true
        // With no matching entry the result is false.
        return projectsPermissions.filter {
            it.projectId == projectId
        }.any {
            it.permissions.contains(MemberPermission.MANAGEMENT) || it.permissions.contains(
                permission
            )
        }
    }
}

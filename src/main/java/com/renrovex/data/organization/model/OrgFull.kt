/*
 * Holds an organization's members and robots as Gson-mapped fields and builds narrowed copies of
 * it. Member and permission filtering keys on project ids, taking the project from the matching
 * robot's projectId. Derived copies never pass counter, so it resets to 0; trimmed and empty also
 * reset region to global.
 */
package com.renrovex.data.organization.model

import com.google.gson.annotations.SerializedName
import com.renrovex.data.robots.model.info.MemberPermission

data class OrgFull(
    @SerializedName("id")
    val id: String,
    @SerializedName("members")
    val members: List<Member>,
    @SerializedName("name")
    val name: String,
    @SerializedName("profileImage")
    val profileImage: String,
    @SerializedName("robots")
    val robots: List<Robot>,
    @SerializedName("region")
    val region: String = "global",
    val counter: Int = 0,
) {

    /**
     * Returns the first ROOT member's clientId, or an empty string when no member has that role.
     */
    fun getRootId(): String = members.find { it.role == Role.ROOT }?.clientId ?: ""

    fun getDisplayName(): String = name

    fun membersOfProject(projectId: String): List<Member> {
        // Keeps members with an entry for projectId plus every ROOT or ADMIN member, even one
        // without one, then cuts each copy's permissions to that project; distinctBy keeps the
        // first member per clientId.
        val members = members.filter { member ->
            member.projectsPermissions.any { it.projectId == projectId }
                || member.role == Role.ROOT
                || member.role == Role.ADMIN
        }.map { member ->
            member.copy(
                projectsPermissions = member.projectsPermissions.filter { it.projectId == projectId }
            )
        }.distinctBy { it.clientId }
        return members
    }

    fun myPermissionForRobot(robotId: String, clientId: String)
        : Triple<Role?, List<MemberPermission?>, String> {
        // An unknown robotId returns a null role, no permissions and an empty project id.
        val robotProjectId: String = robots.find { it.id == robotId }?.projectId ?: return Triple(null, emptyList(), "")
        val member: Member? = members.find { it.clientId == clientId }
        val role: Role? = member?.role
        // Empty when the client isn't a member or has no entry for the robot's project, so a ROOT
        // member may get a role with no permissions.
        val permission: List<MemberPermission?> = member?.projectsPermissions
            ?.find { it.projectId == robotProjectId }
            ?.permissions ?: emptyList()
        return Triple(role, permission, robotProjectId)
    }

    fun robotAndMembers(robotId: String): OrgFull {
        // An unknown robotId gives an organization with an empty id and no members or robots.
        val projectId = robots.find { it.id == robotId }?.projectId
             ?: return empty("")
        val projectMembers: List<Member> = membersOfProject(projectId)
        val projectRobot: List<Robot> = robots.filter { it.id == robotId }
        return OrgFull(
            id = id,
            members = projectMembers,
            name = name,
            profileImage = profileImage,
            robots = projectRobot,
            region = region,
        )
    }

    fun robotsAndMyPermission(clientId: String): OrgFull {
        return OrgFull(
            id = id,
            members = members.filter { it.clientId == clientId },
            name = "",
            profileImage = "",
            robots = robots,
            region = region,
        )
    }

    fun trimmed(): OrgFull {
        return OrgFull(
            id = id,
            members = emptyList(),
            name = name,
            profileImage = profileImage,
            robots = emptyList(),
        )
    }

    companion object {
        fun getComparator(selectedId: String): Comparator<OrgFull> {
            // The selected id sorts first (false before true), then higher counter, then name;
            // with C selected and A, B counters 1 and 5, the order is C, B, A.
            return compareBy<OrgFull> { it.id != selectedId }.thenByDescending { it.counter }
                .thenBy(OrgFull::name)
        }

        fun empty(id: String): OrgFull {
            return OrgFull(
                id = id,
                members = emptyList(),
                name = "",
                profileImage = "",
                robots = emptyList(),
            )
        }
    }

}

package com.renrovex.data.organization.data

import com.renrovex.data.organization.model.OrgFull

internal class ObserveMemberFunction(private val clientId: String) : (OrgFull) -> OrgFull {
    override fun invoke(orgFull: OrgFull): OrgFull {
        val member = orgFull.members.firstOrNull { it.clientId == clientId }
        // An unknown client or null permissions give no project ids, so every robot is filtered
        // out.
        val projectIds = member?.projectsPermissions?.map { it.projectId } ?: emptyList()
        // Keep only the robots of projects the member has a permission for
        val robots = orgFull.robots.filter { projectIds.contains(it.projectId) }
        return orgFull.copy(robots = robots)
    }
}

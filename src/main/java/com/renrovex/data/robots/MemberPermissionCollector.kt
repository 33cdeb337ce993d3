/*
 * Replaces any stored permission entries that share the incoming member's projectId with that
 * member, then hands the list back to memberPermissionRelay.
 */
package com.renrovex.data.robots

import com.renrovex.data.robots.model.info.MemberInfoApi

class MemberPermissionCollector(
    private val manager: RobotsSubscriberManager
) : Function1<MemberInfoApi.ProjectMember, Unit> {
    override fun invoke(p1: MemberInfoApi.ProjectMember) {
        // Save permission to memory
        val currentPermissions =
            manager.memberPermissionRelay.D0() ?: mutableListOf()
        // Removing before adding means an updated member for project P replaces the old P entry
        // instead of sitting beside it.
        currentPermissions.removeIf(MemberMatchPredicate(p1))
        currentPermissions.add(p1)
        manager.memberPermissionRelay.accept(currentPermissions)
    }
}

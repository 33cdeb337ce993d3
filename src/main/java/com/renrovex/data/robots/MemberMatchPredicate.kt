/*
 * Tests whether a project member has the same projectId as the member given at construction. No
 * other field is compared, so any two entries for the same project match.
 */
package com.renrovex.data.robots

import com.renrovex.data.robots.model.info.MemberInfoApi

class MemberMatchPredicate(
    private val projectMember: MemberInfoApi.ProjectMember
) : Function1<MemberInfoApi.ProjectMember, @JvmSuppressWildcards Boolean> {
    override fun invoke(p1: MemberInfoApi.ProjectMember): Boolean {
        return p1.member.projectId == projectMember.member.projectId
    }
}

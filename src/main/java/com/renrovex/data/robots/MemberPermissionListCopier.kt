/*
 * Returns a new list with the same members in the same order, so later changes to the input list
 * do not show in the result.
 */
package com.renrovex.data.robots

import com.renrovex.data.robots.model.info.MemberInfoApi

object MemberPermissionListCopier
    : Function1<List<MemberInfoApi.ProjectMember>, @JvmSuppressWildcards List<MemberInfoApi.ProjectMember>> {
    override fun invoke(p1: List<MemberInfoApi.ProjectMember>): List<MemberInfoApi.ProjectMember> {
        return p1.toList()
    }
}

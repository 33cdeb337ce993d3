/*
 * Turns a pair of project id and admin flag into a single result. Admin robots get true at once,
 * and an empty project id gives an InvalidParameterException error. Any other case requests member
 * info for that project from the manager's memberInfoApi, with MemberPermissionCollector and
 * PermissionErrorLogger attached.
 */
package com.renrovex.data.robots

import com.renrovex.data.robots.model.info.MemberInfoApi

import io.reactivex.Single
import io.reactivex.SingleSource

import java.security.InvalidParameterException

import kotlin.Pair

class PermissionLoader(
    private val robotId: String,
    private val manager: RobotsSubscriberManager,
) : Function1<Pair<String, Boolean>,
        SingleSource<out Any>> {
    override fun invoke(p1: Pair<String, Boolean>): SingleSource<out Any> {
        val projectId = p1.first
        val isAdminRobot = p1.second
        // The admin check comes first, so an admin robot with an empty project id still yields
        // true, not an error.
        return when {
            isAdminRobot
            -> Single.just(true)
            projectId.isEmpty() -> Single.error(InvalidParameterException("ProjectId for robot $robotId is empty"))
            else -> manager.memberInfoApi.getMemberInfo(MemberInfoApi.MemberInfoRequest(projectId))
                .A(
                    MemberPermissionCollector(
                        manager
                    )
                )
                .m(PermissionErrorLogger(robotId))
        }
    }
}

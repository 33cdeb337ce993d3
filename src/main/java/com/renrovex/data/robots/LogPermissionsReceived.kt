/*
 * Success callback that logs how many project members the permission request returned; it does not
 * use their contents.
 */
package com.renrovex.data.robots

import com.renrovex.data.robots.model.info.MemberInfoApi
import timber.log.Timber

internal object LogPermissionsReceived : (List<MemberInfoApi.ProjectMember>) -> Unit {
    override fun invoke(memberPermissions: List<MemberInfoApi.ProjectMember>) {
        Timber.d("Got permissions on ${memberPermissions.size} robots")
    }
}

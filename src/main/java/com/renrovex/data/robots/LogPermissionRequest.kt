/*
 * Subscribe hook that ignores the disposable and logs how many project ids the permission request
 * covers.
 */
package com.renrovex.data.robots

import io.reactivex.disposables.Disposable
import timber.log.Timber

internal class LogPermissionRequest(private val projectIds: List<String>) : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        Timber.d("Getting permission for ${projectIds.size} robots")
    }
}

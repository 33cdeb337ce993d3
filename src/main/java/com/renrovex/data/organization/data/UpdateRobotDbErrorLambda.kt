/*
 * Logs a fixed error message when the robot database update fails.
 */
package com.renrovex.data.organization.data

import timber.log.Timber

internal object UpdateRobotDbErrorLambda : (Throwable) -> Unit {

    override operator fun invoke(e: Throwable) {
        Timber.e("Failed to updateRobotDB")
    }

}

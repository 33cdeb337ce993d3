/*
 * Error callback for leaving a robot; it logs the throwable with a fixed message.
 */
package com.renrovex.data.robots

import timber.log.Timber

internal object LogLeaveRobotFailure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error,"Leave robot error")
    }

}

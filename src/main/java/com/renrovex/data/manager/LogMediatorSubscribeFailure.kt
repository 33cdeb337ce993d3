/*
 * Error callback that logs, with its stack trace, a failure while subscribing to the mediator.
 */
package com.renrovex.data.manager

import timber.log.Timber

internal object LogMediatorSubscribeFailure : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e, "Error during subscribing to mediator")
    }

}

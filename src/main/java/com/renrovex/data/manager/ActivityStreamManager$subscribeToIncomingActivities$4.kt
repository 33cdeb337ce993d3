package com.renrovex.data.manager

import timber.log.Timber

/**
 * Error callback for incoming activities, passing the throwable with a message.
 */
internal object IncomingActivityErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) =
        Timber.d(
            e,
            "Error during subscribing to incoming activities"
        )
}

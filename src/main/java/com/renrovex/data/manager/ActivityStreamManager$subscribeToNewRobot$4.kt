package com.renrovex.data.manager

import timber.log.Timber

/**
 * Error callback for new robot activities, passing the throwable with a message.
 */
internal object NewRobotErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) =
        Timber.d(
            e,
            "Error during subscribing to new robot activities"
        )
}

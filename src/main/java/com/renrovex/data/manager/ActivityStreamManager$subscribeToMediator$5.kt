package com.renrovex.data.manager

import timber.log.Timber

/**
 * Error callback for the mediator subscription, passing the throwable with a message.
 */
internal object MediatorErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) =
        Timber.d(
            e,
            "Error during subscribing to mediator"
        )
}

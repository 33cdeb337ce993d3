/*
 * Logs a failure to receive an invite at debug level, with the throwable attached when it is
 * present.
 */
package com.renrovex.feature.telepresence.service

import timber.log.Timber

private object TelepresenceServiceStart8 : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        Timber.Forest.d(e, "Error with receiving invite")
    }
}

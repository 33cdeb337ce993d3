/*
 * Logs a failed organization sync at debug level, with its throwable.
 */
package com.renrovex.data.organization.data

import timber.log.Timber

internal object SyncErrorLambda : (Throwable) -> Unit {

    override operator fun invoke(e: Throwable) {
        Timber.d(e, "Failed to sync organization")
    }

}

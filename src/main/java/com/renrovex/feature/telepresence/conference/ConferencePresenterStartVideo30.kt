/*
 * Error callback that only writes the throwable to Timber's error log.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object ConferencePresenterStartVideo30 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}

/*
 * Logs each throwable it receives through Timber at error level.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object ConferencePresenterStartVideo3 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}

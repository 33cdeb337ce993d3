/*
 * Logs any throwable it receives through Timber at error level.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object ConferencePresenterStartVideo25 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}

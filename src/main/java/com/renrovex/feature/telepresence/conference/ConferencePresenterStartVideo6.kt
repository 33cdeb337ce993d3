/*
 * Passes any throwable it is given to Timber.e, without a message.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object ConferencePresenterStartVideo6 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}

/*
 * Logs a fixed debug line for each Boolean received, whatever its value.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object ConferencePresenterSubscribeToTokenExpire1 : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        Timber.d("Token needs to be refreshed.")
    }
}

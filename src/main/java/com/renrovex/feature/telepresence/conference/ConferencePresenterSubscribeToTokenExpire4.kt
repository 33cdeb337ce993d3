/*
 * Logs a fixed debug line per String received; the string isn't logged.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object ConferencePresenterSubscribeToTokenExpire4 : (String) -> Unit {
    override fun invoke(it: String) {
        Timber.d("Token refreshed")
    }
}

/*
 * Logs the reconnecting flag at debug level; a null flag prints as "null".
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object ReconnectingLogger : (Boolean?) -> Unit {
    override fun invoke(b: Boolean?) {
        Timber.d("Reconnecting: $b")
    }
}

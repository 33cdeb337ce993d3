/*
 * A private function object that logs an Invitation's session id and type at debug level.
 */
package com.renrovex.feature.telepresence.service

import com.renrovex.temimessaging.Invitation
import timber.log.Timber

private object SessionLogger : (Invitation) -> Unit {
    override fun invoke(it: Invitation) {
        Timber.d("Session: sessionId: ${it.sessionId}, ${it.type}")
    }
}

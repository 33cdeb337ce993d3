/*
 * Maps each invitation to its session id string and discards all its other fields.
 */
package com.renrovex.feature.telepresence.service

import com.renrovex.temimessaging.Invitation

private object TelepresenceServiceStart10 : Function1<Invitation, String> {
    override fun invoke(it: Invitation): String {
        return it.sessionId
    }
}

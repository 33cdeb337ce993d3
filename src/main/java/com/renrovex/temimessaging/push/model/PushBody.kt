/*
 * Holds the fields of a call push message, built directly or from an Invitation for one peer.
 */
package com.renrovex.temimessaging.push.model

import androidx.annotation.Keep
import com.renrovex.temimessaging.Invitation

@Keep
data class PushBody(
    val action: Action,
    val calleeType: CalleeType,
    val clientId: String,
    val sessionId: String,
    val properties: Array<String>? = null
) {

    /**
     * peerId becomes clientId, and the invitation's type string is mapped to an Action.
     */
    constructor(invitation: Invitation, peerId: String) : this(
        action = invitation.type.toAction(),
        calleeType = invitation.calleeType,
        clientId = peerId,
        sessionId = invitation.sessionId,
        properties = invitation.properties
    )
}

/*
 * Decides whether two invitations count as the same invite, and logs both invitations, their
 * timestamps and the outcome.
 */
package com.renrovex.feature.telepresence.service

import com.renrovex.temimessaging.Invitation
import timber.log.Timber

private object TelepresenceServiceStart1 : Function2<Invitation, Invitation, Boolean> {
    override fun invoke(invitation: Invitation, invitation2: Invitation): Boolean {
        Timber.d("Invite1 $invitation ts ${invitation.timestamp}")
        Timber.d("Invite2 $invitation2 ts ${invitation2.timestamp}")
        val sameSessionAndType = invitation.sessionId == invitation2.sessionId && invitation.type == invitation2.type
        // When both carry properties, they only match with equal timestamps on a multi-party invite
        val newInviteOnMultiInvite = invitation.properties.isNullOrEmpty() || invitation2.properties.isNullOrEmpty() ||
                (invitation.timestamp == invitation2.timestamp && "multi-party" in invitation.properties!!)
        Timber.d("Same invite? $sameSessionAndType, $newInviteOnMultiInvite")
        // For example, with the same session and type and both properties containing multi-party,
        // timestamps 5 and 5 give true but 5 and 6 give false. If either properties value is null
        // or empty, only session and type decide.
        return sameSessionAndType && newInviteOnMultiInvite
    }
}

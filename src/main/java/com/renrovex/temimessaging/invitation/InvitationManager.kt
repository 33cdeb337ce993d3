/*
 * Declares how call invitations work: createInvitation builds an Invitation, sendInitInvitation
 * sends it to a target, and sendDeclineMsg or sendInvitationAbortMsg end it. Incoming invites,
 * responses, aborts and unavailable notices arrive on separate Flowable streams.
 */
package com.renrovex.temimessaging.invitation

import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.temimessaging.Invitation
import com.renrovex.temimessaging.UnavailableMessage
import com.renrovex.temimessaging.push.model.CalleeType

import io.reactivex.Flowable
import io.reactivex.Single

interface InvitationManager {
    val inviteObservable: Flowable<Invitation>
    val invitationResponseObservable: Flowable<String>
    val invitationAbortObservable: Flowable<Invitation>
    val invitationUnavailableObservable: Flowable<UnavailableMessage>

    fun createInvitation(
        callId: String?,
        callerType: String?,
        calleeType: CalleeType
    ): Single<Invitation>

    /**
     * Same as the overload above, plus an optional array of extra properties, which may be null.
     */
    fun createInvitation(
        callId: String?,
        callerType: String?,
        calleeType: CalleeType,
        properties: Array<String>?
    ): Single<Invitation>

    /**
     * The empty default for host belongs to the interface, so overrides cannot declare their
     * own default and callers may leave host out.
     */
    fun sendInitInvitation(
        invitation: Invitation?,
        targetId: String?,
        calleeType: CalleeType,
        host: String = ""
    ): Single<Invitation>

    fun renewToken(sessionId: String, platform: Platform): Single<String>
    fun stopInviteTimer()

    fun sendDeclineMsg(
        channelName: String?,
        targetId: String?,
        type: String?,
        reserved: String?,
        callId: String?,
        callerType: String?,
        calleeType: CalleeType,
        host: String = ""
    )

    fun sendInvitationAbortMsg(
        channelName: String?,
        targetId: String?,
        callerType: String?,
        callId: String?,
        calleeType: CalleeType,
        host: String = ""
    )

    /**
     * As a PublishRelay, this relay never emits terminal events and does not replay earlier
     * invitations to late subscribers.
     */
    val invitationRelay: PublishRelay<Invitation>
}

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
        appId: String,
        userId: String,
        calleeType: CalleeType
    ): Single<Invitation>

    /**
     * Same as the three-argument overload, but also passes the tags the callee must carry.
     */
    fun createInvitation(
        appId: String,
        userId: String,
        calleeType: CalleeType,
        wantedTags:Array<String>
    ): Single<Invitation>

    /**
     * The empty default for message belongs to the interface, so overrides cannot declare their
     * own default and callers may leave message out.
     */
    fun sendInitInvitation(
        invitation: Invitation,
        appId: String,
        calleeType: CalleeType,
        message: String = ""
    ): Single<Invitation>

    fun renewToken(appId: String, platform: Platform): Single<String>
    fun stopInviteTimer()

    fun sendDeclineMsg(
        appId: String,
        userId: String,
        calleeId: String,
        channel: String,
        telePresenceInfoCallerToken: String,
        robotSn: String,
        calleeType: CalleeType,
        message: String = ""
    )

    fun sendInvitationAbortMsg(
        appId: String,
        userId: String,
        calleeId: String,
        channel: String,
        calleeType: CalleeType,
        message: String = ""
    )

    /**
     * A relay never completes or errors, so anyone holding it can push invitations to subscribers
     * indefinitely.
     */
    fun getInvitationRelay(): PublishRelay<Invitation>
}

/*
 * The view receives three results: a link authentication outcome, in which the response may be
 * null but the link info may not; the call details; and host meeting info with a Boolean callback.
 * The presenter also exposes the participant count, conference id and client id.
 */
package com.renrovex.feature.telepresence

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.telepresence.network.TeleApi
import com.renrovex.feature.telepresence.network.TeleV3Api

/**
 * MVP contract between the call screen and its presenter.
 */
interface CallContract {
    interface View : MvpView {
        fun onLinkAuthenticated(linkAuthResponse: TeleApi.LinkAuthResponse?, linkInfo: TeleApi.CallLinkInfo)

        fun showCallDetails(callDetails: CallDetails)

        fun showHostMeetingInfo(
            myHostMeetingInfo: TeleV3Api.MyHostMeetingInfo,
            isMyPrivateRoom: Boolean,
            callback: (Boolean) -> Unit
        )
    }

    interface Presenter : MvpPresenter<View> {
        /**
         * Kotlin callers may leave out meetingId, but Java callers pass all three arguments.
         */
        fun getCallDetails(linkId: String, region: String?, meetingId: String? = null)

        fun getParticipantCount(): Int

        val conferenceId: String

        val clientId: String
    }
}
